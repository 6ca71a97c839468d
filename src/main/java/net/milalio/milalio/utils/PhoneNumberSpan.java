/*
 * A clickable span that dials its stored number unless ClickUtils reports a fast click; its colour
 * is white for a light theme and c_0064ff otherwise.
 */
package net.milalio.milalio.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Pattern;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;

public class PhoneNumberSpan extends ClickableSpan {

    /**
     * Three start-anchored forms: 1 plus ten digits; 0 plus two or three digits, optional hyphens
     * and seven or eight digits; or seven or eight digits starting with 1-9. There is no end
     * anchor.
     */
    public static final java.util.regex.Pattern PHONE_PATTERN = Pattern.compile("^[1][\\d]{10}|^[0]\\d{2,3}[\\-]*\\d{7,8}|^[1-9]\\d{6,7}");

    private String phoneNumber;

    private boolean lightTheme;

    public PhoneNumberSpan(String phoneNumber, boolean lightTheme) {
        super();
        this.phoneNumber = phoneNumber;
        this.lightTheme = lightTheme;
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {

        } else {
            IntentUtils.dial(view.getContext(), phoneNumber);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(MilalioApp.getApplication().getResources().getColor(lightTheme ? R.color.white : R.color.c_0064ff));
    }
}
