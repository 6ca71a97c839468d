package net.milalio.milalio.common;

import net.milalio.milalio.callback.ResponseListener;

import java.util.HashMap;

/**
 * Describes one API request: where it goes, with which parameters, which entity its answer holds,
 * and who receives the parsed answer.
 */
public interface ApiRequest<T> {

    String getUrl();

    HashMap<String, String> getParams();

    Class getEntityClass();

    ResponseListener<T> getParser();
}
