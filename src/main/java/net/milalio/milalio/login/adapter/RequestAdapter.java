package net.milalio.milalio.login.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.visit.adapter.HelpListAdapter;

/**
 * The help requests an organization received, drawn as help rows with their status.
 */
public class RequestAdapter extends HelpListAdapter {

    public RequestAdapter(Context context) {
        super(context, new ArrayList<HelpEntity>());
    }

    /** The shown requests; changes show after notifyDataSetChanged. */
    public List<HelpEntity> getList() {
        return items;
    }
}
