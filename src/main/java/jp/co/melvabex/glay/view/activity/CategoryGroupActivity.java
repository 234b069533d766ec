/*
 * Home screen that lists categories in sections. Each section is headed by the category name and
 * followed by up to three of its groups, plus a null entry when the category has more. Loading
 * goes through loadScreen, which calls checkAppStatus when a network is available. onNext, the
 * OnCompleteListener callback, then fetches either the first page or a further page depending on
 * isLoadingMore. Each response passes through setRvCategoryList, which builds the adapters on the
 * first response and after resetAdapter, and otherwise extends them. Pull-to-refresh, the reload
 * button and scrolling to the end of the list all re-enter this path.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.API.CategoryAPIService;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.adapter.CategoryGroupAdapter;
import jp.co.melvabex.glay.adapter.CategoryRecyclerViewAdapter;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.model.category.Category;
import jp.co.melvabex.glay.model.category.Group;
import jp.co.melvabex.glay.presenter.StatusPresenterImpl;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observer;

public class CategoryGroupActivity extends BaseActivity implements OnCompleteListener {

    /**
     * Position in the flattened list where the next section starts. It is reset to 1 on each
     * adapter rebuild and grows by the group entries each category adds.
     */
    int groupCountInSection;
    /**
     * Total category count from the API meta. It is compared with categoryListSize to decide
     * whether scrolling should fetch more.
     */
    private int totalItem;
    /**
     * Number of sections built so far, one per category received.
     */
    int categoryListSize;

    private int offset;
    private boolean isRefreshed = false;
    /**
     * Set by the scroll listener so the next onNext fetches a further page instead of the first;
     * cleared once that fetch starts, or on reset.
     */
    private boolean isLoadingMore = false;
    private StatusPresenterImpl statusPresenter;
    private LinearLayoutManager llm;

    private List<String> topImageUrl;
    /**
     * sections and groups accumulate across pages until the adapter is reset, while categories
     * holds only the latest response.
     */
    List<CategoryRecyclerViewAdapter.Section> sections;
    List<Category> categories;
    List<Group> groups;
    CategoryRecyclerViewAdapter mSectionedAdapter;
    CategoryGroupAdapter categoryAdapter;

    private static String RESOURCE_TYPE = "music";

    ResumeDataStorage preference;

    RecyclerView rvCategoryList;

    Button btnHome;

    Button btnSearch;

    LinearLayout llProgressBarLayout;

    LinearLayout reloadLayout;

    Button btnReload;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_group);
        ButterKnife.bind(this);
        setListener(this);
        App.setAppVersionName(this);

        preference = new ResumeDataStorage(this);
        setFooterButtons();
        loadScreen();

        // The layout manager must exist before setListeners, because the endless scroll listener
        // is built around llm.
        llm = new LinearLayoutManager(this);
        rvCategoryList.setHasFixedSize(true);
        rvCategoryList.setLayoutManager(llm);
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.item_close){
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setListeners(){
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        resetAdapter();
                        loadScreen();
                        setRVOnScrollListener();
                    }
                }
        );

        setRVOnScrollListener();
    }

    private void setRVOnScrollListener(){
        // Existing listeners are cleared first, so a refresh does not leave two endless listeners
        // that each trigger a load.
        rvCategoryList.clearOnScrollListeners();
        rvCategoryList.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page, int last_index) {
                // More is requested only while fewer sections than the reported total have been
                // built. For example, 10 sections built out of a total of 25 gives offset 11.
                if (categoryListSize < totalItem){
                        isLoadingMore = true;
                        // onNext later reads this flag and offset, and passes the offset to
                        // getMoreCategoryList.
                        offset = categoryListSize+1;
                        loadScreen();
                }
            }
        });
    }

    public void goToHomeScreen(View v){
    }

    private void goToLoginScreen(){
        startActivity(new Intent(this, LoginSelectorActivity.class));
    }

    private void loadScreen(){
        // Without a network, the spinner is hidden and the reload layout is shown, leaving the
        // retry to the reload button.
        if (NetworkUtils.isNetwokAvailable(this)){
            checkAppStatus();
        } else {
            hideLoading();
            showReloadLayout();
        }
    }

    private void setFooterButtons(){
        btnHome.setSelected(true);
    }

    /**
     * Appends one section per category, starting at groupCountInSection, and adds that category's
     * group entries to groups. A category with more than three groups contributes its first three
     * plus a null entry, which counts as four. For example, categories with 5 and 2 groups give
     * sections at 1 and 5 and leave the counter at 7.
     */
    private void setSectionsHeaderAndGroups(){
        for(int i = 0; i <categories.size(); i++){
            Category category = categories.get(i);
            sections.add(new CategoryRecyclerViewAdapter.Section(groupCountInSection, category.getName()));
            int groupSize = category.getGroups().size();
            if (groupSize > 3){
                groupCountInSection += 4;
                for (int j= 0; j<3; j++)
                    groups.add(category.getGroups().get(j));
                groups.add(null);
            }
            else {
                groupCountInSection += groupSize;
                for (int j = 0; j<groupSize; j++)
                    groups.add(category.getGroups().get(j));
            }
        }
    }

    /**
     * On the first response (mSectionedAdapter null) this starts new groups and sections lists and
     * builds both adapters. Later responses append their page to the same lists and refresh the
     * existing adapters.
     */
    private void setRvCategoryList(ApiResponseCategory categoryApi) {
        categories = categoryApi.getData().getCategories();
        if (mSectionedAdapter == null) {
            groups = new ArrayList<>();
            sections = new ArrayList<>();
            groupCountInSection = 1;
            setSectionsHeaderAndGroups();
            // The empty typed array lets toArray return a Section[] sized to the list.
            CategoryRecyclerViewAdapter.Section[] dummy = new CategoryRecyclerViewAdapter.Section[sections.size()];
            categoryAdapter = new CategoryGroupAdapter(this, groups, null);
            mSectionedAdapter = new CategoryRecyclerViewAdapter(this, R.layout.section_header_row_layout, R.id.tvCategoryTitle,
                    categoryAdapter, topImageUrl,null);
            // groups must already be filled here, since setTotalSize adds groups.size() to
            // totalItem.
            setAdapterTotalCount();
            mSectionedAdapter.setSections(sections.toArray(dummy));
            rvCategoryList.setAdapter(mSectionedAdapter);
            // categoryListSize equals the number of categories handled so far, because each
            // category adds exactly one section.
            categoryListSize = sections.size();
        } else {
            // groupCountInSection is not reset here, so new sections continue numbering after the
            // previous page's entries.
            setSectionsHeaderAndGroups();
            CategoryRecyclerViewAdapter.Section[] dummy = new CategoryRecyclerViewAdapter.Section[sections.size()];
            mSectionedAdapter.setSections(sections.toArray(dummy));
            setAdapterTotalCount();
            categoryListSize = sections.size();
            categoryAdapter.notifyDataSetChanged();
            mSectionedAdapter.notifyDataSetChanged();
        }
    }

    private void setAdapterTotalCount(){
        Log.d("Size ","totalItem"+totalItem);
        Log.d("Size ","groups"+groups.size());
        Log.d("Size ","sections"+sections.size());
        // For example, a totalItem of 25 with 12 group entries built gives a total size of 37.
        mSectionedAdapter.setTotalSize(totalItem+groups.size());
    }

    public void onSearch(View v){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MainActivity.EXTRA_IS_FROM_SEARCH, true);
            startActivity(intent);
    }

    /**
     * Chooses which fetch to run: a pending load-more request pages from offset, and otherwise the
     * first page is requested. The flag is cleared right after the request starts, so later calls
     * fall back to the first page.
     */
    @Override
    public void onNext() {
        if(isLoadingMore){
            getMoreCategoryList(offset);
            isLoadingMore = false;
        } else {
            getCategoryList();
        }
    }

    private void getCategoryList() {
        Observer<ApiResponseCategory> observer = new Observer<ApiResponseCategory>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Error","on error"+e.getMessage());
                hideLoading();
                // showError ignores its message; it hides the spinner and shows the reload layout.
                showError("");
            }

            @Override
            public void onNext(ApiResponseCategory categoryApi) {
                Log.d("Response",""+categoryApi.getData().getCategories().size());
                // Each page overwrites topImageUrl and totalItem, but the adapter receives
                // topImageUrl only when it is built.
                topImageUrl = categoryApi.getData().getTopImageUrl();
                totalItem = categoryApi.getMeta().getTotal();
                setRvCategoryList(categoryApi);
            }
        };

        CategoryAPIService.getInstance().getCategories(RESOURCE_TYPE).subscribe(observer);
    }

    private void getMoreCategoryList(int offset){
        Observer<ApiResponseCategory> observer = new Observer<ApiResponseCategory>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("Error", "on error" + e.getMessage());
                hideLoading();
                showError("");
            }

            @Override
            public void onNext(ApiResponseCategory categoryApi) {
                Log.d("Response", "" + categoryApi.getData().getCategories().size());
                topImageUrl = categoryApi.getData().getTopImageUrl();
                totalItem = categoryApi.getMeta().getTotal();
                setRvCategoryList(categoryApi);
            }
        };

        // Requests 10 categories starting at offset.
        CategoryAPIService.getInstance().getMoreCategories(offset, 10,  RESOURCE_TYPE).subscribe(observer);
    }

    public void showReloadLayout(){
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout(){
        reloadLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        llProgressBarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Also ends the pull-to-refresh spinner, so any finished or failed load stops it.
        llProgressBarLayout.setVisibility(View.GONE);
        if (swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(String errorMsg) {
        Log.e("Error","override error");
        hideLoading();
        showReloadLayout();
    }

    /**
     * Clears the adapter and load-more flag so the next response rebuilds the list, then shows the
     * spinner and hides the reload layout before retrying.
     */
    public void reloadHomeScreen(){
        resetAdapter();
        showLoading();
        hideReloadLayout();
        loadScreen();
    }

    /**
     * Only the adapter reference and the flag are reset here; the lists are recreated in
     * setRvCategoryList once it sees the null adapter.
     */
    public void resetAdapter(){
        mSectionedAdapter = null;
        isLoadingMore = false;
    }

}
