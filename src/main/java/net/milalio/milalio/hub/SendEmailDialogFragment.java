/*
 * Shows a dialog with an email field and send and cancel views, wired to SendClickListener and
 * CancelClickListener built with this fragment. The listener given through setListener is the
 * OnEmailSendListener that receives an email string. dismiss empties the field first, so a reused
 * dialog opens blank.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ProgressDialogFragment;

public class SendEmailDialogFragment extends ProgressDialogFragment {
    private TextView sendView;
    private TextView cancelView;
    EditText emailEdit;
    OnEmailSendListener listener;

    @Override
    protected String getDialogTag() {
        return "dialog_send_email";
    }

    public void setListener(OnEmailSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // emailEdit is set in onCreateView, so this relies on the view having been created.
        emailEdit.setText("");
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_send_email, container);
        sendView = (TextView) root.findViewById(R.id.tv_send);
        cancelView = (TextView) root.findViewById(R.id.tv_cancel);
        emailEdit = (EditText) root.findViewById(R.id.et_email);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so sendView and cancelView are already assigned.
        cancelView.setOnClickListener(new CancelClickListener(this));
        sendView.setOnClickListener(new SendClickListener(this));
    }

    public interface OnEmailSendListener {
        void onEmailSend(String email);
    }
}
