/*
 * Lists every year from 1970 up to the current year, newest first. A tapped year is returned as a
 * string extra named "year" with RESULT_OK, and the screen closes.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.Collections;

import net.milalio.milalio.R;
import net.milalio.milalio.common.StatisticActivity;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.widget.NavigationBar;

public class YearSelectActivity extends StatisticActivity {

    private int startYear = 1970;
    private String[] years;

    @BindView(R.id.lv_year)
    ListView lvYear;
    @BindView(R.id.activity_year_select)
    RelativeLayout activityYearSelect;

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        super.setupNavigationBar(navigationBar);
        navigationBar.setTitle(R.string.choose_year);
        navigationBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_select);
        ButterKnife.bind(this);
        //获取当前年份
        int currentYear = Integer.valueOf(DateUtils.formatYear(System.currentTimeMillis()));
        // Both ends are included, so the count is currentYear - 1970 + 1; if the current year were
        // 1970 there would be one entry.
        years = new String[currentYear - startYear + 1];
        for (int i = 0; i < currentYear - startYear + 1; i++) {
            years[i] = String.valueOf(startYear + i);
        }
        // Arrays.asList is backed by the array, so this reverses years itself and puts the current
        // year at index 0.
        Collections.reverse(Arrays.asList(years));
        lvYear.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, years));
        lvYear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent();
                // Because years was reversed in place, index i matches the row shown at position
                // i.
                intent.putExtra("year", years[i]);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
