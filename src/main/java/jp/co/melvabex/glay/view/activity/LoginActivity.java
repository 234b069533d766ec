/*
 * Runs the sign-in screen in three modes chosen by intent extras: plain login, account migration,
 * and a variant where a delete-account e-mail is fixed in the form. onCreate binds the views and
 * calls init, which reads the extras and shapes the toolbar and form from them. Text watchers keep
 * the login button enabled only while both fields hold text. submitLogin locks the form and shows
 * the spinner; loadScreen then either calls checkAppStatus or shows the reload panel when offline.
 * The onNext callback sends the credentials through LoginService, and the reply either stores the
 * session and closes, returns the credentials to the caller in migration mode, or restores the
 * form with an error message or the reload panel.
 */
package jp.co.melvabex.glay.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import jp.co.melvabex.glay.API.LoginService;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.model.login.ApiResponseLogin;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.userlog.UserLog;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

import rx.Subscriber;

import timber.log.Timber;

public class LoginActivity extends BaseActivity implements OnCompleteListener{

    /**
     * In migration mode, these keys carry the entered e-mail and password back to the caller in
     * the result intent.
     */
    public static final String EXTRA_MIGRATE_USER_EMAIL = "extra.migrate.user.email";
    public static final String EXTRA_MIGRATE_USER_PASSWORD = "extra.migrate.user.password";
    /**
     * When present, the e-mail under this key is written into the e-mail field, and the field is
     * then locked.
     */
    public static final String EXTRA_ACCOUNT_DELETE_EMAIL = "extra.account.delete.email";


    private static final String TAG = "Login";
    private static final String EXTRA_IS_FROM_USER_MIGRATION = "extra.is.from.user.migration";

    @BindView(R.id.txtEmail) TextView txtEmail;
    @BindView(R.id.txtPassword) TextView txtPassword;
    @BindView(R.id.tvErrorMessage) TextView tvErrorMessage;
    @BindView(R.id.txtForgotPassword) TextView txtForgotPassword;
    @BindView(R.id.txtLoginDesc) TextView txtLoginDesc;
    @BindView(R.id.reloadLayout) LinearLayout reloadLayout;
    @BindView(R.id.btnLogin) Button btnLogin;
    @BindView(R.id.loginLoading) LinearLayout loginLoading;
    @BindView(R.id.toolBar) Toolbar toolBar;
    @BindView(R.id.logo) ImageView logo;
    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.toolbarBack) LinearLayout toolbarBack;


    /**
     * Created in onCreate after binding and before init. It holds the login flag and the session
     * values written after a successful plain login.
     */
    ResumeDataStorage preference;

    private boolean exit = false;
    private boolean isFromUserMigration = false;
    /**
     * Set by extractExtras to the delete-account e-mail. getStringExtra yields null when that
     * extra is absent, so every reader checks for null as well as empty.
     */
    private String email = "";
    private UserLog userLog;

    /**
     * This intent carries no extras, so extractExtras falls back to plain login with an editable
     * e-mail field.
     */
    public static Intent newIntent(Context context){
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Intent to show user migration flow.
     */
    public static Intent newIntent(Context context, boolean isFromUserMigration){
        Intent intent =  new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_IS_FROM_USER_MIGRATION, isFromUserMigration);
        return intent;
    }

    /**
     * Intent to show delete account flow.
     * The given e-mail is shown in the email field, which is then disabled.
     */
    public static Intent newIntent(Context context, String emailFromDeleteAccount){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_DELETE_EMAIL, emailFromDeleteAccount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before init, because every step of init touches the bound views.
        ButterKnife.bind(this);
        preference = new ResumeDataStorage(this);

        init();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void extractExtras(){
        if(getIntent() != null){
            isFromUserMigration = getIntent().getBooleanExtra(EXTRA_IS_FROM_USER_MIGRATION, false);
            email  = getIntent().getStringExtra(EXTRA_ACCOUNT_DELETE_EMAIL);
        }else
        {
            isFromUserMigration = false;
            email = "";
        }
    }

    /**
     * The order matters here. The button starts disabled, the watchers are attached before
     * prepareForm sets the e-mail text, and extractExtras fills isFromUserMigration and email
     * before the toolbar and form read them.
     */
    private void init() {
        userLog = new UserLog(this);
        setLoginButtonEnable(false);
        setListeners();
        extractExtras();
        setUpCustomToolBar();
        prepareForm();
    }

    /**
     * Though Login screen is reused, it needs to display form in different ways when it is navigated from Menu->Login and from user migration.
     * This method will take care of showing proper labels.
     */
    private void prepareForm(){
        //If Login screen is shown with user migration request, description and button texts will be replaced.
        if(isFromUserMigration){
            txtLoginDesc.setText(getString(R.string.label_migrate_account_login));
            btnLogin.setText(getString(R.string.label_send_verification));
        }else{
            txtLoginDesc.setText(getString(R.string.message_login_description));
            btnLogin.setText(getString(R.string.label_login));
        }


        //check if user email is available, set it to email textview and disable it.
        if(email != null && !email.isEmpty()){
            // setText fires the e-mail watcher attached in setListeners. With the password still
            // empty, isTextBoxEmpty returns true, so the button stays disabled.
            txtEmail.setText(email);
            txtEmail.setTextColor(getResources().getColor(R.color.colorTextDisable));
            txtEmail.setEnabled(false);
        } else {
            txtEmail.setText("");
            txtEmail.setTextColor(getResources().getColor(R.color.color_white));
            txtEmail.setEnabled(true);
        }
    }

    private void setUpCustomToolBar(){
        // From API 21 the status bar is made translucent so the layout draws beneath it. The
        // toolbar is then padded down by getStatusBarHeight() to keep its content clear of the
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        setSupportActionBar(toolBar);

        // The action bar's own title, logo and home views are hidden because the layout's logo,
        // title and back views take their place.
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // Migration mode swaps the logo for the account-linkage title and shows the back control.
        if(isFromUserMigration){
            logo.setVisibility(View.GONE);
            txtTitle.setText(getString(R.string.title_account_linkage));
            txtTitle.setVisibility(View.VISIBLE);
            toolbarBack.setVisibility(View.VISIBLE);
        }else {
            logo.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.GONE);
            toolbarBack.setVisibility(View.GONE);
        }
    }

    private void setListeners(){
        // Registers this activity through setListener. The callbacks it implements below include
        // onNext, which starts the login request, and showError, which shows the reload panel.
        setListener(this);
        // The toolbar back control goes through onBackPressed, which only calls the default
        // behaviour.
        toolbarBack.setOnClickListener(view -> {
            onBackPressed();
        });


        //Listener for textChanged in email field, calling corresponding method to validate the text
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change to either field, so clearing one field disables the
                // button again.
                setLoginButtonEnable(!isTextBoxEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Listener for textChanged in password field calling corresponding method to validate the text
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setLoginButtonEnable(!isTextBoxEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Method checks if the email & password field empty or not
     * @return true if the email or password field is empty
     */
    private boolean isTextBoxEmpty(){
        // TextUtils.isEmpty is true only for null or zero length. A single space therefore counts
        // as text, so entering " " in both fields enables the button.
        String email = txtEmail.getText().toString();
        String password = txtPassword.getText().toString();
        if(TextUtils.isEmpty(email)||TextUtils.isEmpty(password))
            return true;
        return false;
    }

    /**
     * Set login button enable or disable
     * @param isEnable true - login button will be enable, else login button will be disabled
     */
    private void setLoginButtonEnable(boolean isEnable){
        btnLogin.setEnabled(isEnable);
    }

    private void gotoTabLayout() {
        Intent mIntent = new Intent(this, TabLayoutActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    /**
     * This method only checks connectivity; the login request itself is sent from onNext. Offline,
     * the spinner shown by submitLogin stays visible and the controls stay disabled, and the
     * reload panel is added on top until reloadLoginScreen runs.
     */
    private void loadScreen(){
        if(NetworkUtils.isNetwokAvailable(this)){
            checkAppStatus();
        }else {
            showReloadLayout();
        }
    }

    /**
     * Bound to the login button click. The error message is cleared and the form is locked before
     * any network step, so the button cannot be pressed again while a request is pending.
     */
    public void submitLogin(){
        showLoading();
        hideLoginErrorMessage();
        disableInputControls();
        loadScreen();
    }

    private void disableInputControls(){
        txtEmail.setEnabled(false);
        txtPassword.setEnabled(false);
        txtForgotPassword.setEnabled(false);
        btnLogin.setEnabled(false);
    }

    private void enableInputControls(){
        // The e-mail field is re-enabled only when no delete-account e-mail was passed in, so that
        // address stays locked as prepareForm left it.
        txtEmail.setEnabled(email == null || email.isEmpty());
        txtPassword.setEnabled(true);
        txtForgotPassword.setEnabled(true);
        // The button is enabled without rechecking the fields. The fields were locked while the
        // request ran, so they still hold the submitted text.
        btnLogin.setEnabled(true);
    }

    private void showLoginButton(){
        btnLogin.setVisibility(View.VISIBLE);
    }

    private void hideLoginButton(){
        btnLogin.setVisibility(View.GONE);
    }

    private void displayLoginErrorMessage(String msg){
        tvErrorMessage.setVisibility(View.VISIBLE);
        tvErrorMessage.setText(msg);
    }

    private void hideLoginErrorMessage(){
        tvErrorMessage.setVisibility(View.GONE);
        tvErrorMessage.setText("");
    }

    @Override
    public void showLoading() {
        loginLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loginLoading.setVisibility(View.GONE);
    }

    public void showReloadLayout(){
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout(){
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Any error reported to this listener is shown only as the reload panel; msg itself is not
     * displayed.
     */
    @Override
    public void showError(String msg) {
        showReloadLayout();
    }

    @Override
    public void onNext() {
        loginToServer();
    }

    private void loginToServer(){
        // In delete-account mode this is the address passed in, because the locked field still
        // holds it. The value is final so the subscriber can store it on success.
        final String mEmail = txtEmail.getText().toString();
        final String mPassword = txtPassword.getText().toString();

        LoginService.getInstance().login(mEmail, mPassword)
                .subscribe(new Subscriber<ApiResponseLogin>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On any failure the spinner is hidden, the button is shown again
                // (reloadLoginScreen may have hidden it), and the form is unlocked before the
                // error is classified.
                hideLoading();
                showLoginButton();
                enableInputControls();
                handleApiResponseError(e);
            }

            @Override
            public void onNext(ApiResponseLogin login) {
                hideLoading();
                // A success value of 1 is the only one treated as a successful login. Any other
                // value restores the form and offers the reload panel.
                if(login.getSuccess() == 1){
                    // Plain login copies each session value into App for the running process and
                    // into preference so it persists. It also sets StreamListFragment's login
                    // flag, sends a login log entry, and broadcasts "from.login" before returning
                    // RESULT_OK.
                    if(!isFromUserMigration){
                        App.getFirebaseAnalyticsProvider().setUserId(login.getData().getHash_id(),null);
                        preference.setIsLogin(true);
                        App.setSessionId(login.getData().getSession_id());
                        App.setAuthId(login.getData().getAuth_id());
                        App.setHubsynchId(login.getData().getHubsynch_id());
                        App.setIsSubscribed(login.getData().getIs_subscribed());
                        App.setHashId(login.getData().getHash_id());
                        App.setUserEmail(mEmail);

                        preference.storeSessionId(login.getData().getSession_id());
                        preference.storeAuthId(login.getData().getAuth_id());
                        preference.storeHubsynchId(login.getData().getHubsynch_id());
                        preference.storeIsSubscribed(login.getData().getIs_subscribed());
                        preference.storeHashId(login.getData().getHash_id());
                        preference.storeUserEmail(mEmail);
                        StreamListFragment.IS_LOGIN = true;
                        userLog.sendLogin();
                        sendBroadcast(new Intent("from.login"));
                        preference.setShouldRegisterTokenToServer(true);
                        setResult(RESULT_OK);
                    }
                    else {
                        // Migration mode stores nothing. The credentials go back to the caller on
                        // the launching intent, which is reused as the result data.
                        Intent intent = getIntent();
                        intent.putExtra(EXTRA_MIGRATE_USER_EMAIL, mEmail);
                        intent.putExtra(EXTRA_MIGRATE_USER_PASSWORD, txtPassword.getText().toString());
                        setResult(RESULT_OK,intent);
                    }
                    // Both success paths close the screen.
                    finish();
                }else{
                    Timber.e("Error: login failed");
                    showLoginButton();
                    enableInputControls();
                    showReloadLayout();
                }
            }
        });
    }

    private void handleApiResponseError(Throwable error){
        try{
            // A throwable that is not a RetrofitException fails this cast. The ClassCastException
            // then lands in the catch below, which shows the reload panel, so that panel is the
            // fallback for any unexpected error.
            RetrofitException retrofitException = (RetrofitException)error;
            // Only HTTP errors have their body parsed. Every other kind goes straight to the
            // reload panel.
            if(retrofitException.getKind() == RetrofitException.Kind.HTTP){
                ApiResponseLoginError errorResponse = retrofitException.getErrorBodyAs(ApiResponseLoginError.class);
                // If errorResponse comes back null, the calls on it throw a NullPointerException,
                // which the catch below turns into the reload panel.
                checkingErrorCode(errorResponse);
                CrashReporting.logNonFatalReport(errorResponse.toString());
            }else{
                showReloadLayout();
                CrashReporting.logNonFatalReport(error.getLocalizedMessage());
            }

        }catch (Exception e){
            e.printStackTrace();
            showReloadLayout();
            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
        }
    }


    /**
     * Maps the server error code to what the user sees. Code 400500 shows error_login and 400501
     * shows error_account_lock in the error text. A missing errors block, a missing code or any
     * other code shows the reload panel instead. For example, a body with code 400501 leaves the
     * form enabled with the account-lock message visible.
     */
    private void checkingErrorCode(ApiResponseLoginError errorResponse){
        if(errorResponse.getErrors() != null){
            if(errorResponse.getErrors().getCode() != null){
                if(errorResponse.getErrors().getCode().intValue() == 400500){
                    displayLoginErrorMessage(getString(R.string.error_login));
                }else if(errorResponse.getErrors().getCode().intValue() == 400501){
                    displayLoginErrorMessage(getString(R.string.error_account_lock));
                }else{
                    showReloadLayout();
                }
            }else{
                showReloadLayout();
            }
        }else{
            showReloadLayout();
        }
    }


    /**
     * Bound to btnReload. It resets the screen like submitLogin but also hides the login button,
     * which the failure paths show again through showLoginButton. Unlike submitLogin, it does not
     * show the spinner.
     */
    public void reloadLoginScreen(){
        hideReloadLayout();
        hideLoginErrorMessage();
        hideLoginButton();
        disableInputControls();
        loadScreen();
    }

    /**
     * The link is disabled before PasswordReminderActivity opens, so a second tap cannot open it
     * twice. onResume enables it again when this screen comes back.
     */
    public void forgotPassword(){
        txtForgotPassword.setEnabled(false);
        startActivity(new Intent(this, PasswordReminderActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu in migration mode, so the close item exists only
        // in the other modes.
        if(isFromUserMigration){
            return false;
        }else{
            getMenuInflater().inflate(R.menu.menu_login,menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // Closing here sets no result, so the caller gets the default canceled result.
            case R.id.item_close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs when the screen first appears, and it re-enables the link that
        // forgotPassword disabled.
        txtForgotPassword.setEnabled(true);
        setTracker(getString(R.string.tracker_login));
    }
}
