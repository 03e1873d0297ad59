/*
 * Drives a slide-in filter panel for a movie list. The first three rows of one list pick a sort
 * order (Popular, A-Z, Location), row 3 is a language header, and any rows after it are single
 * languages. show() rebuilds the rows from the caller's languages and current selection. List
 * clicks and a checked-change callback then edit the rows and the shared selected-language list.
 * Each change goes to a MoviesFilterListener, 200 ms later for item clicks and at once for checked
 * changes.
 */
package com.bt.psm.widget;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bt.psm.R;
import com.bt.psm.datamodels.Language;
import com.bt.psm.fragments.HomeTab_Fragment;
import com.bt.psm.interfaces.MoviesFilterListener;
import com.bt.psm.providers.MoviesFilterAdapter;
import com.bt.psm.utils.StaticValues;
import com.bt.psm.utils.Utils;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

public class MoviesFilterPopup implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    Context context;
    LinearLayout filterPopup;
    /**
     * Decides whether language rows follow the header. Any language-row click or a checked switch
     * sets it true, only an unchecked switch sets it false, and createFilterList reads it to add
     * or strip the rows.
     */
    private boolean isLanguageFilterOn;

    /**
     * These sort codes are also compared with HomeTab_Fragment.sortOption. A code minus one is its
     * row index, so location (3) is row 2.
     */
    public final int a_z = 2;
    public final int popular = 1;
    public final int location = 3;
    MoviesFilterAdapter languageAdapter;
    /**
     * Rows handed to the adapter: indexes 0-2 are sort options, 3 is the language header, and
     * later indexes are languages. It is replaced by a new list on every show().
     */
    ArrayList<Language> filterListData;
    private StickyListHeadersListView languageList;
    /**
     * show() makes a new list here, but its Language objects are the caller's, so selection flags
     * set on them are seen by the caller too.
     */
    private ArrayList<Language> languages;
    /**
     * This is the caller's list itself, not a copy. Clicks and onCheckedChanged add to it, remove
     * from it and clear it, and the same list is passed back to the listener.
     */
    private ArrayList<Language> SELECTED_LANGUAGE;

    /**
     * Sort code reported by onItemClick's delayed callback; it starts at popular.
     */
    public int selectedPosition = popular;
    /**
     * Sort code recorded by sort-row clicks and read by createFilterList and onCheckedChanged. It
     * is -1 until a sort row is clicked, which matches no code.
     */
    private int DATE = -1;
    int count = 0;

    private MoviesFilterListener filterListener;
    private final long DELAY_PERFORM_FILTER = 200;
    private View contentView = null;
    private boolean isGpsEnabled = false;
    private RelativeLayout lytSortMenu;

    public MoviesFilterPopup(Context context, View contentView,
                             MoviesFilterListener filterListener) {
        this.context = context;
        this.filterListener = filterListener;
        this.contentView = contentView;
        init();
    }

    /**
     * contentView must contain all three ids. List clicks come back to onItemClick.
     */
    private void init() {
        filterPopup = (LinearLayout) contentView.findViewById(R.id.filterPopup);
        filterListData = new ArrayList<Language>();
        languages = new ArrayList<Language>();

        languageList = (StickyListHeadersListView) contentView
                .findViewById(R.id.languageList);

        languageList.setOnItemClickListener(this);
        lytSortMenu = (RelativeLayout) contentView
                .findViewById(R.id.lytSortMenu);
    }

    /**
     * The rows are rebuilt on every call, but the panel is animated in and a new adapter is made
     * only when the panel was GONE.
     */
    public void show(int momentSelected, ArrayList<Language> languageSelected,
                     ArrayList<Language> languages) {
        this.languages = new ArrayList<Language>();
        this.languages.addAll(languages);
        this.SELECTED_LANGUAGE = languageSelected;
        filterListData = createFilterList(languages);
        if (filterPopup.getVisibility() == View.GONE) {
            Animation slide_left_animation = AnimationUtils.loadAnimation(
                    context, R.anim.expand_menu);
            filterPopup.setAnimation(slide_left_animation);
            filterPopup.setVisibility(View.VISIBLE);
            updateLanguageSortUi();
            // isGpsEnabled becomes true only when the GPS provider is on and both stored
            // coordinates are nonzero; nothing here sets it back to false.
            if (Utils.isGpsProviderEnabled(context)
                    && StaticValues.latitude != 0
                    && StaticValues.longitude != 0) {
                isGpsEnabled = true;
            }
            languageAdapter = new MoviesFilterAdapter(context,
                    R.layout.coming_soon_language_filter, filterListData, this);
            languageList.setAdapter(languageAdapter);
        }

        // Marks the row of the remembered sort code, e.g. selectedPosition 2 (A-Z) selects row 1;
        // popular is left to the block below.
        if (selectedPosition != popular) {
            filterListData.get(selectedPosition - 1).setSelected(true);
        }
        // The fragment's sortOption leaves exactly one of rows 0-2 selected; any value other than
        // 1, 2 or 3 keeps the flags set above.
        if (HomeTab_Fragment.sortOption == popular) {
            filterListData.get(0).setSelected(true);
            filterListData.get(1).setSelected(false);
            filterListData.get(2).setSelected(false);
        } else if (HomeTab_Fragment.sortOption == a_z) {
            filterListData.get(0).setSelected(false);
            filterListData.get(1).setSelected(true);
            filterListData.get(2).setSelected(false);
        } else if (HomeTab_Fragment.sortOption == location) {
            filterListData.get(0).setSelected(false);
            filterListData.get(1).setSelected(false);
            filterListData.get(2).setSelected(true);
        }

    }

    /**
     * Builds the three sort rows, pre-selecting Popular or A-Z when DATE holds its code. It then
     * adds the language header, whose flag follows isLanguageFilterOn, and adds or strips the
     * language rows. It assigns filterListData itself as well as returning it.
     */
    private ArrayList<Language> createFilterList(ArrayList<Language> languages) {
        filterListData = new ArrayList<Language>();

        Language popular = new Language("Popular", false, 0);
        if (this.DATE == this.popular) {
            popular.setSelected(true);
        }
        filterListData.add(popular);

        Language a_z = new Language("A-Z", false, 0);
        if (this.DATE == this.a_z) {
            a_z.setSelected(true);
        }
        filterListData.add(a_z);

        Language recommended = new Language("Location", false, 0);
        if (this.DATE == this.location) {
            recommended.setSelected(false);
        }
        filterListData.add(recommended);

        if (filterListData.size() > 0) {
            Language language = new Language(context.getResources().getString(R.string.language),
                    false, 1);
            language.setSelected(isLanguageFilterOn);
            filterListData.add(language);
        }
        if (this.isLanguageFilterOn) {
            showLanguageList();
        } else {
            hideLanguageList();
        }

        return filterListData;
    }

    private void hideLanguageList() {
        // Drops every language row after the four fixed filter rows
        int i = 4;
        // Each removal shifts the next row into index 4, so seven rows take three removals and end
        // at four.
        while (i < filterListData.size()) {
            if (filterListData.size() >= 5) {
                filterListData.remove(i);
            }
        }
    }

    /**
     * Needs SELECTED_LANGUAGE set, so show() must come first. Each language's flag is first synced
     * by case-insensitive name: an empty selection clears every flag, otherwise matches become
     * true and other languages keep their flag. The language is then appended unless a row with
     * the same name, in any case, exists already, so repeated calls add no duplicates.
     */
    private void showLanguageList() {
        for (int i = 0; i < languages.size(); i++) {
            boolean shouldAddData = true;
            if (this.SELECTED_LANGUAGE.size() <= 0) {
                languages.get(i).setSelected(false);
            } else {
                for (int j = 0; j < this.SELECTED_LANGUAGE.size(); j++) {
                    if (languages
                            .get(i)
                            .getLanguage()
                            .equalsIgnoreCase(
                                    this.SELECTED_LANGUAGE.get(j)
                                            .getLanguage())) {

                        languages.get(i).setSelected(true);
                    }
                }
            }
            for (int j = 0; j < filterListData.size(); j++) {
                if (languages
                        .get(i)
                        .getLanguage()
                        .equalsIgnoreCase(
                                filterListData.get(j).getLanguage())) {
                    shouldAddData = false;
                    break;
                }
            }
            if (shouldAddData) {
                filterListData.add(languages.get(i));
            }
        }
    }

    /**
     * Animates out only from VISIBLE, so a call while hidden does nothing; rows and selections
     * stay for the next show().
     */
    public void dismiss() {
        if (filterPopup.getVisibility() == View.VISIBLE) {
            Animation slide_right_animation = AnimationUtils.loadAnimation(
                    context, R.anim.collapse_menu);
            filterPopup.setAnimation(slide_right_animation);
            filterPopup.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return filterPopup.getVisibility() == View.VISIBLE;
    }

    /**
     * Copies isSelected from each SELECTED_LANGUAGE entry onto every row with the same name,
     * ignoring case; rows with no match keep their flag.
     */
    private void updateLanguageSortUi() {
        for (int i = 0; i < filterListData.size(); i++) {
            for (int j = 0; j < SELECTED_LANGUAGE.size(); j++) {
                if (filterListData.get(i).getLanguage()
                        .equalsIgnoreCase(SELECTED_LANGUAGE.get(j).getLanguage())) {
                    filterListData.get(i).setSelected(
                            SELECTED_LANGUAGE.get(j).isSelected());
                }
            }
        }
    }

    /**
     * Rows 0-2 set the sort and leave exactly one of them selected; rows above 2 toggle a
     * language. In both cases the adapter is refreshed and the listener is called 200 ms later.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Language currentFilterData = filterListData.get(position);
        if (position == 0 || position == 1 || position == 2) {
            switch (position) {
                case 0:
                    this.DATE = popular;
                    if (filterListData.get(0).isSelected()) {
                        filterListData.get(1).setSelected(false);
                        filterListData.get(2).setSelected(false);
                    } else {
                        filterListData.get(0).setSelected(true);
                        filterListData.get(1).setSelected(false);
                        filterListData.get(2).setSelected(false);
                    }
                    selectedPosition = popular;
                    break;
                case 1:
                    this.DATE = a_z;
                    if (filterListData.get(1).isSelected()) {
                        filterListData.get(0).setSelected(false);
                        filterListData.get(2).setSelected(false);
                    } else {
                        filterListData.get(0).setSelected(false);
                        filterListData.get(1).setSelected(true);
                        filterListData.get(2).setSelected(false);
                    }
                    selectedPosition = a_z;
                    break;
                case 2:
                    // Location applies only when the GPS provider is on. Otherwise the sort state
                    // stays as it was, but the refresh and the delayed listener call below still
                    // run.
                    if (gpsCheck()) {
                        this.DATE = location;
                        if (filterListData.get(2).isSelected()) {
                            filterListData.get(0).setSelected(false);
                            filterListData.get(1).setSelected(false);
                        } else {
                            filterListData.get(0).setSelected(false);
                            filterListData.get(1).setSelected(false);
                            filterListData.get(2).setSelected(true);
                        }
                        selectedPosition = location;
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (position > 2) {
                // Any language click turns the language filter on, even one that deselects the
                // last language.
                isLanguageFilterOn = true;
                // The check icon is switched at once on the clicked row's own view, besides the
                // adapter refresh below.
                ImageView ivCheck = (ImageView) view.findViewById(R.id.selectedIv);
                if (!currentFilterData.isSelected()) {
                    currentFilterData.setSelected(true);
                    filterListData.get(position).setSelected(true);
                    this.SELECTED_LANGUAGE.add(currentFilterData);
                    ivCheck.setImageResource(R.drawable.blue_dot);
                    ivCheck.setVisibility(View.VISIBLE);
                } else {
                    currentFilterData.setSelected(false);
                    filterListData.get(position).setSelected(false);
                    ivCheck.setVisibility(View.GONE);
                    removeSelectedLanguage(this.SELECTED_LANGUAGE,
                            currentFilterData);
                }
            }
        }

        if (languageAdapter != null) {
            languageAdapter.notifyDataSetChanged();
        }
        // new Handler() binds to the calling thread's Looper. The Runnable reads the fields when
        // it runs, so it reports the state 200 ms after the click, including anything changed in
        // between.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                filterListener.updateFilter(selectedPosition, SELECTED_LANGUAGE, isLanguageFilterOn);
            }
        }, DELAY_PERFORM_FILTER);


    }

    /**
     * Removes only the first entry whose name matches, ignoring case; no match leaves the list
     * unchanged.
     */
    private void removeSelectedLanguage(ArrayList<Language> list,
                                        Language currentFilterData) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getLanguage()
                    .equalsIgnoreCase(currentFilterData.getLanguage())) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Asks the system LocationManager only about the GPS provider; stored coordinates are not
     * checked here.
     */
    public Boolean gpsCheck() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Boolean gps_enabled = false;
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps_enabled;

    }

    /**
     * When checked, every language is flagged, SELECTED_LANGUAGE is refilled with all of them, the
     * rows are shown and header row 3 is selected. When unchecked, the rows are hidden, the header
     * is cleared and the selection is emptied. The listener is told at once with DATE as the sort
     * code, which is -1 before any sort-row click.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            isLanguageFilterOn = true;
            if (this.SELECTED_LANGUAGE.size() > 0) {
                this.SELECTED_LANGUAGE.clear();
            }
            for (int i = 0; i < languages.size(); i++) {
                languages.get(i).setSelected(true);
                this.SELECTED_LANGUAGE.add(languages.get(i));
            }
            showLanguageList();
            filterListData.get(3).setSelected(true);
            if (languageAdapter != null) {
                languageAdapter.notifyDataSetChanged();
            }
        } else {
            isLanguageFilterOn = false;
            hideLanguageList();
            filterListData.get(3).setSelected(false);

            this.SELECTED_LANGUAGE.clear();
            if (languageAdapter != null) {
                languageAdapter.notifyDataSetChanged();
            }
        }
        filterListener.updateFilter(this.DATE, this.SELECTED_LANGUAGE, isLanguageFilterOn);
    }
}
