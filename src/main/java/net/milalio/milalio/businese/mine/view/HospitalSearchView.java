/*
 * Provides a hospital name field where typing starts a paged hospital search and shows matches in
 * a drop-down popup below the view. Each text change starts a new PageRequestLoader, and responses
 * for anything but the latest keyword are dropped. Scrolling to the end of the list loads the next
 * page of the latest request. Results are kept in hospitals, replaced by a first page and appended
 * to by later ones, and picking a row writes its name into the field and closes the popup.
 */
package net.milalio.milalio.businese.mine.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.SearchApi;
import net.milalio.milalio.businese.login.a.HospitalAdapter;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

public class HospitalSearchView extends FrameLayout {

    /**
     * Results for the current keyword; when a later page is merged, this list is replaced rather
     * than changed in place.
     */
    private ArrayList<HospitalEntity> hospitals;

    private EditText searchEdit;
    private RefreshView refreshView;
    private ListView resultList;
    private HospitalAdapter hospitalAdapter;
    private PageRequestLoader request;
    private PopupWindow resultPopup;
    /**
     * Last text that started a search; used both to skip repeated searches and to discard
     * responses for older keywords.
     */
    private String lastKeyword;

    public HospitalSearchView(Context context) {
        this(context, null);
    }

    public HospitalSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HospitalSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Inflated without a parent and attached with addView at the end of initViews.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_hospital_search, null);
        searchEdit = (EditText) rootView.findViewById(R.id.m_text_hospital);
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_popup_hospital_list, null);
        refreshView = (RefreshView) popupView.findViewById(R.id.recyler_list_hospital);
        resultList = refreshView.getListView();
        hospitalAdapter = new HospitalAdapter(context);
        resultList.setAdapter(hospitalAdapter);
        resultPopup = new PopupWindow(popupView, ListPopupWindow.MATCH_PARENT, ListPopupWindow.WRAP_CONTENT);
        resultPopup.setTouchable(true);
        resultPopup.setOutsideTouchable(true);
        resultPopup.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only typing while the field has focus starts a search; text set by code after
                // clearFocus, as in the item click below, does not.
                if (searchEdit.hasFocus()) {
                    if (!TextUtils.equals(lastKeyword, s)) {
                        searchHospitals(s.toString());
                        lastKeyword = s.toString();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Focus is cleared before setText so the resulting onTextChanged call does not
                // start a new search for the chosen name.
                searchEdit.clearFocus();
                searchEdit.setText(hospitalAdapter.getHospital(position).getHospitalName());
                dismissPopup();
            }
        });
        refreshView.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more pages only the most recent search; before the first search there is
                // nothing to load.
                if (request != null) {
                    request.loadNextPage();
                }
            }
        });
        addView(rootView);
    }

    private void searchHospitals(final String keyword) {
        PageRequestLoader request = SearchApi.searchHospitals(keyword, new ResponseListener() {
            // Each search gets its own listener, so this flag counts pages for one keyword only:
            // the first response replaces the list and later ones append.
            private boolean firstPage = true;

            @Override
            public void onResponse(Object o) {
                handleResponse((BaseListEntity<HospitalEntity>) o);
            }
            public void handleResponse(BaseListEntity<HospitalEntity> entity) {
                // Stale responses are ignored: if the user typed "abc" after "ab", pages for "ab"
                // arrive with keyword unequal to lastKeyword and change nothing.
                if (!TextUtils.equals(keyword, lastKeyword)) {
                    return;
                }
                DataWraperEntity<HospitalEntity> data = entity.getData();
                // A null or empty page, including an empty later page, closes the popup.
                if(data == null || data.getList() == null || data.getList().size() == 0) {
                    dismissPopup();
                } else {
                    if (firstPage || hospitals == null) {
                        hospitals = data.getList();
                    } else {
                        // Appending copies into a new list; after a 20-item first page and a
                        // 20-item second page, hospitals holds 40.
                        ArrayList<HospitalEntity> merged = new ArrayList<HospitalEntity>(hospitals);
                        merged.addAll(data.getList());
                        hospitals = merged;
                    }
                    firstPage = false;
                    showResults(keyword);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorHandler.showNetworkError(volleyError);
            }
        });
        request.requestFirst();
        this.request = request;
    }

    private void showResults(String keyword) {
        // The popup opens only while the field still has focus, so results that arrive after a
        // pick do not reopen it; the adapter is refilled on every page.
        if(!resultPopup.isShowing() && searchEdit.hasFocus()) {
            resultPopup.showAsDropDown(this, 0, 0);
        }
        hospitalAdapter.clearAndRefresh();
        hospitalAdapter.setHospitals(hospitals, keyword);
    }

    private void dismissPopup() {
        resultPopup.dismiss();
    }
}
