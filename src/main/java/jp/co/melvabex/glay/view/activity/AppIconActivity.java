/*
 * Lets the user choose the app's launcher icon by enabling one of nine components in this package
 * and disabling the other eight through PackageManager. After binding views, init() builds three
 * parallel lists in which index i ties together a card, its check-mark image and its component,
 * then marks the currently enabled component. Tapping a card switches the enabled component and
 * rereads each component's state to update the check marks. A card whose component is enabled is
 * itself disabled so it cannot be chosen again.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;

import jp.co.melvabex.glay.R;

public class AppIconActivity extends BaseActivity {

    Toolbar toolbar;

    LinearLayout toolBarBack;


    //Custom Launcher Icon
    CardView cardIconDefault;
    ImageView imgIconDefaultChecked;
    CardView cardIcon01;
    ImageView imgIcon01Checked;
    CardView cardIcon02;
    ImageView imgIcon02Checked;
    CardView cardIcon03;
    ImageView imgIcon03Checked;
    CardView cardIcon04;
    ImageView imgIcon04Checked;
    CardView cardIcon05;
    ImageView imgIcon05Checked;
    CardView cardIcon06;
    ImageView imgIcon06Checked;
    CardView cardIcon07;
    ImageView imgIcon07Checked;
    CardView cardIcon08;
    ImageView imgIcon08Checked;
    /**
     * PackageManager cached once and used for every enabled-state read and write.
     */
    private PackageManager manager;

    private ComponentName defaultComponent;
    private ComponentName icon01Component;
    private ComponentName icon02Component;
    private ComponentName icon03Component;
    private ComponentName icon04Component;
    private ComponentName icon05Component;
    private ComponentName icon06Component;
    private ComponentName icon07Component;
    private ComponentName icon08Component;

    /**
     * The three lists are parallel: entry i of each belongs to the same icon, so their orders in
     * init() must stay identical.
     */
    private List<ImageView> iconCheckedList;
    private List<ComponentName> componentList;
    private List<CardView> imgCardList;

    /**
     * Explicit intent for opening this screen from another context.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, AppIconActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_icon);
        init();
    }

    private void init(){
        // Binding must come first because every later step uses the bound views.
        ButterKnife.bind(this);
        setUpCustomToolBar(toolbar);
        toolBarBack.setVisibility(View.VISIBLE);
        manager = getPackageManager();
        // Components are created before the lists below, because Arrays.asList takes the field
        // values as they are at that moment and would otherwise hold nulls.
        initComponents();
        iconCheckedList = Arrays.asList(imgIconDefaultChecked, imgIcon01Checked, imgIcon02Checked
                , imgIcon03Checked, imgIcon04Checked, imgIcon05Checked, imgIcon06Checked
                , imgIcon07Checked, imgIcon08Checked);

        componentList = Arrays.asList(defaultComponent, icon01Component, icon02Component, icon03Component
                , icon04Component, icon05Component, icon06Component, icon07Component, icon08Component);

        imgCardList = Arrays.asList(cardIconDefault, cardIcon01, cardIcon02, cardIcon03, cardIcon04
                , cardIcon05, cardIcon06, cardIcon07, cardIcon08);

        setUpListeners();
        initActiveIcon();
    }

    /**
     * Marks each icon from its stored state. If none reports COMPONENT_ENABLED_STATE_ENABLED, the
     * default icon is marked as active; this happens, for instance, when no state was ever set and
     * every component returns COMPONENT_ENABLED_STATE_DEFAULT.
     */
    private void initActiveIcon() {
        boolean found = false;
        for (int i = 0; i < componentList.size(); i++) {
            if (checkedActiveIcon(imgCardList.get(i), iconCheckedList.get(i), componentList.get(i))) {
                found = true;
            }
        }
        if (!found) {
            imgIconDefaultChecked.setVisibility(View.VISIBLE);
            cardIconDefault.setEnabled(false);
        }
    }

    /**
     * Shows the check mark and disables the card only when the component is explicitly enabled, so
     * the DEFAULT and DISABLED states both count as inactive; returns whether it marked the icon.
     */
    private boolean checkedActiveIcon(CardView cardView, ImageView iconCheckedView, ComponentName iconComponent) {
        int currentEnabledFlag = manager.getComponentEnabledSetting(iconComponent);
        boolean isVisible = false;
        if (currentEnabledFlag == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            isVisible = true;
        }
        iconCheckedView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        cardView.setEnabled(!isVisible);
        return isVisible;
    }

    /**
     * Each name refers to a component class in this package; defaultComponent becomes index 0 of
     * componentList.
     */
    private void initComponents() {
        defaultComponent = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivityDefault");
        icon01Component = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivity01");
        icon02Component = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivity02");
        icon03Component = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivity03");
        icon04Component = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivity04");
        icon05Component = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivity05");
        icon06Component = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivity06");
        icon07Component = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivity07");
        icon08Component = new ComponentName(this, "jp.co.melvabex.glay.view.activity.SplashActivity08");
    }


    private void setUpListeners() {
        // Each listener passes the same instances stored in componentList, which the reference
        // comparisons in updateComponentEnabledSetting and updateActiveIcon depend on.
        cardIconDefault.setOnClickListener(v -> {
            updateComponentEnabledSetting(defaultComponent);
            updateActiveIcon(defaultComponent, cardIconDefault, imgIconDefaultChecked);
        });
        cardIcon01.setOnClickListener(v -> {
            updateComponentEnabledSetting(icon01Component);
            updateActiveIcon(icon01Component, cardIcon01, imgIcon01Checked);
        });
        cardIcon02.setOnClickListener(v -> {
            updateComponentEnabledSetting(icon02Component);
            updateActiveIcon(icon02Component, cardIcon02, imgIcon02Checked);
        });
        cardIcon03.setOnClickListener(v -> {
            updateComponentEnabledSetting(icon03Component);
            updateActiveIcon(icon03Component, cardIcon03, imgIcon03Checked);
        });
        cardIcon04.setOnClickListener(v -> {
            updateComponentEnabledSetting(icon04Component);
            updateActiveIcon(icon04Component, cardIcon04, imgIcon04Checked);
        });
        cardIcon05.setOnClickListener(v -> {
            updateComponentEnabledSetting(icon05Component);
            updateActiveIcon(icon05Component, cardIcon05, imgIcon05Checked);
        });
        cardIcon06.setOnClickListener(v -> {
            updateComponentEnabledSetting(icon06Component);
            updateActiveIcon(icon06Component, cardIcon06, imgIcon06Checked);
        });
        cardIcon07.setOnClickListener(v -> {
            updateComponentEnabledSetting(icon07Component);
            updateActiveIcon(icon07Component, cardIcon07, imgIcon07Checked);
        });
        cardIcon08.setOnClickListener(v -> {
            updateComponentEnabledSetting(icon08Component);
            updateActiveIcon(icon08Component, cardIcon08, imgIcon08Checked);
        });
    }


    /**
     * Disables every other component before enabling the chosen one, each with DONT_KILL_APP so
     * the change does not stop the running app. For example, tapping card 03 disables the other
     * eight components and then enables icon03Component.
     */
    private void updateComponentEnabledSetting(ComponentName componentName) {
        for (ComponentName o : componentList) {
            if (o == componentName) {
                continue;
            }
            disableComponent(o);
        }
        enableComponent(componentName);
        Toast.makeText(this, getString(R.string.app_icon_changed), Toast.LENGTH_LONG).show();
    }

    private void enableComponent(ComponentName componentName) {
        manager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName componentName) {
        manager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Rereads the stored state for the other eight entries and then for the chosen one, so the
     * check marks follow what PackageManager reports rather than the tap alone.
     */
    private void updateActiveIcon(ComponentName iconCardView, CardView cardView, ImageView iconCheckedView) {
        for (int i = 0; i < componentList.size(); i++) {
            if (componentList.get(i) != iconCardView) {
                checkedActiveIcon(imgCardList.get(i), iconCheckedList.get(i), componentList.get(i));
            }
        }
        checkedActiveIcon(cardView, iconCheckedView, iconCardView);
    }

    /**
     * Target of the back-button click wired by the view binder.
     */
    public void goBack() {
        onBackPressed();
    }
}
