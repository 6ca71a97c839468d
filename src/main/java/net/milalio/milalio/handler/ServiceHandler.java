/*
 * Contract for acting on a service entity within a given context.
 */
package net.milalio.milalio.handler;

import android.content.Context;

import net.milalio.milalio.entity.mime.ServiceEntity;

public interface ServiceHandler {

    void handle(Context context, ServiceEntity serviceEntity);
}
