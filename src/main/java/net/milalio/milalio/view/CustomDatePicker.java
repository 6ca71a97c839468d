/*
 * Restyles the platform date picker. It finds the internal year, month and day NumberPicker
 * children by ids read through reflection from the platform's internal R class. It can hide the
 * day column once, when a shared-preference flag asks for it, and it replaces each column's
 * private divider drawable with a color. Any reflection failure is logged, and the picker keeps
 * its default look for the steps that had not yet run.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.SpUtils;

/**
 * 修改原生DatePicker的样式：可隐藏日列，并设置分割线颜色
 */

public class CustomDatePicker extends DatePicker {

    private static final String TAG = "CustomDatePicker";

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            // The internal id class is loaded by name at runtime; if it or a field is missing on a
            // device, the catch blocks below log the failure.
            Class<?> idClass = Class.forName("com.android.internal.R$id");
            Field monthField = idClass.getField("month");
            Field dayField = idClass.getField("day");
            Field yearField = idClass.getField("year");
            NumberPicker mMonthSpinner = (NumberPicker) findViewById(monthField.getInt(null));
            NumberPicker mDaySpinner = (NumberPicker) findViewById(dayField.getInt(null));

            NumberPicker mYearSpinner = (NumberPicker) findViewById(yearField.getInt(null));
            // The flag is used only once: it is cleared as soon as it hides the day column, so the
            // next picker shows all three columns unless the flag is set again.
            boolean isHideDay = SpUtils.getBoolean(getContext(), "isHideDay", false);
            if(isHideDay){
                mDaySpinner.setVisibility(GONE);
                SpUtils.putBoolean(getContext(), "isHideDay", false);
            }
            Class<?> clazz = Class.forName("android.widget.NumberPicker");

            // mSelectionDivider is a private field of NumberPicker, so it must be made accessible
            // before it can be written on each column.
            Field selectionDivider = clazz.getDeclaredField("mSelectionDivider");
            selectionDivider.setAccessible(true);
            // 设置分割线颜色
            selectionDivider.set(mYearSpinner, getResources().getDrawable(R.color.common_blue_bg));
            selectionDivider.set(mMonthSpinner, getResources().getDrawable(R.color.common_blue_bg));
            selectionDivider.set(mDaySpinner, getResources().getDrawable(R.color.common_blue_bg));
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException in CustomDatePicker", e);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "NoSuchFieldException in CustomDatePicker", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException in CustomDatePicker", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException in CustomDatePicker", e);
        }
    }

    private void resizeNumberPicker(NumberPicker np) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 3,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        np.setLayoutParams(params);
    }
}
