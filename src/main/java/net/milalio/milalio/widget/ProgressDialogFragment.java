package net.milalio.milalio.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A title-less dialog fragment; each subclass names the tag it is shown under.
 */
public abstract class ProgressDialogFragment extends DialogFragment {

    protected abstract String getDialogTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
}
