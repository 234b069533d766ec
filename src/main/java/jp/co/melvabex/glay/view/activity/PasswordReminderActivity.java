/*
 * Runs the password reminder form, where the user types an email and may pick a birth date.
 * Pressing submit shows a loading overlay, disables the inputs and checks the network. Without a
 * network the reload layout appears; with one, checkAppStatus runs. onNext, from
 * OnCompleteListener with this activity passed to setListener, calls submit, which sends the email
 * and optional birthday through ReminderService. A response with created equal to 1 opens the
 * completion screen. HTTP errors are shown inline, other failures show the reload layout, and the
 * reload button repeats the same check.
 */
package jp.co.melvabex.glay.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.melvabex.glay.API.ReminderService;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.model.login.ApiResponseLogin;
import jp.co.melvabex.glay.model.reminder.ApiResponseReminderError;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observer;

/**
 * Display password reminder screen.
 */
public class PasswordReminderActivity extends BaseActivity implements OnCompleteListener {

	/**
	 * The fields from btnSubmit through txtDeleteDate are filled by ButterKnife.bind in onCreate
	 * and are null before that call.
	 */
	Button btnSubmit;

	EditText editEmail;

	LinearLayout reloadLayout;

	LinearLayout reminderLoading;

	TextView tvErrorMessage;

	Toolbar toolBar;

	LinearLayout toolbarBackView;

	ImageView logoView;

    TextView txtDateOfBirth;

    TextView txtDeleteDate;

    /**
     * year, month and day hold the last picked date as strings, with month already shifted to the
     * range 1 to 12. They are read only while selectBirthday is true.
     */
    String year = "";

    String month  = "";

    String day  = "";

    /**
     * Captured once when the activity is created. It sets the date picker's starting date and
     * upper limit, and the max fields below copy its year, 0-based month and day.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Becomes true when a date is picked and false again after the delete control clears it.
     * submit sends a birthday only while it is true.
     */
    Boolean selectBirthday = false;

    String dob;

    int maxYear = calendar.get(Calendar.YEAR);

    int maxMonth = calendar.get(Calendar.MONTH);

    int maxDay = calendar.get(Calendar.DAY_OF_MONTH);


    String email;

	/**
	 * ButterKnife.bind must run before setToolBar and init, because both of them use the bound
	 * views.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reminder);
		ButterKnife.bind(this);

        setListener(this);

		setToolBar();

		init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTracker(getString(R.string.tracker_reminder));
    }

    /**
     * Close the screen when back button is clicked.
     */
    public void goBack(){
        finish();
    }


    /**
     * Load the screen after the internet connection is checked.
     */
    private void loadScreen() {
		// Without a network, checkAppStatus is skipped and the reload layout is shown instead.
		if(NetworkUtils.isNetwokAvailable(PasswordReminderActivity.this)) {
			checkAppStatus();
		} else {
			showReloadLayout();
		}
    }

    /**
     * Disable the reminder button and set up the listeners.
     */
	private void init(){
        // The submit button starts disabled because the email box starts empty. The text watcher
        // then keeps the button in step with the box.
        setReminderButtonEnable(false);
        setListeners();
	}

	private void setListeners(){

        // The dialog opens on the date held in calendar and cannot go past it; that date is the
        // time this activity was created.
        txtDateOfBirth.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    datePickerListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // Not cancelable, so back presses and touches outside the dialog do not dismiss it.
            datePickerDialog.setCancelable(false);
            datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            datePickerDialog.show();
        });

        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every edit, so clearing the box disables the button again.
                // TextUtils.isEmpty checks only the length, so an email made only of spaces counts
                // as filled.
                setReminderButtonEnable(!isTextBoxEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txtDeleteDate.setOnClickListener(v -> {
            // Clearing sets the flag to false without resetting year, month and day. submit then
            // sends a null birthday, and the old strings stay unused.
            selectBirthday = false;
            txtDateOfBirth.setText("");
            txtDeleteDate.setVisibility(View.GONE);
        });
    }

    /**
     * Enable and disable the reminder button.
     * @param enable boolean
     */
	private void setReminderButtonEnable(boolean enable) {
        btnSubmit.setEnabled(enable);
    }

    /**
     * Click event when remind button is clicked.
     */
    public void onSubmit() {
		// The overlay, hidden keyboard, cleared error and disabled inputs are all set before
		// loadScreen, so the form is frozen while the check and the request run.
		showLoading();
		hideKeyboard(editEmail);
		hideReminderErrorMessage();
		disableInputControls();
        loadScreen();
    }

    /**
     * Joins the picked parts and reparses them to add zero padding. For example, year 1990, month
     * 3 and day 7 give 1990-3-7, which the yyyy-M-d pattern reads and yyyy-MM-dd writes as
     * 1990-03-07.
     */
    private String prepareData() {

        dob = year + "-" + month + "-" + day;

        Date date = null;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d");

        try {
            date = simpleDateFormat.parse(dob);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        return outputDateFormat.format(date);
    }

    /**
     * Display loading
     */
	@Override
	public void showLoading(){
        reminderLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Hide loading
     */
    @Override
    public void hideLoading(){
        reminderLoading.setVisibility(View.GONE);
    }

    /**
     * Display reload layout.
     */
    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hide reload layout.
     */
    public void hideReloadLayout(){
        reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Display reload layout when an error occurs.
     * @param error string
     */
    @Override
    public void showError(String error) {
        // Every reported error, whatever its text, only reveals the reload layout; the string
        // itself is not displayed.
        showReloadLayout();
    }

    /**
     * Submit the reminder.
     */
	@Override
	public void onNext() {
		submit();
	}

    /**
     * Call API to submit reminder.
     */
    private void submit() {
        email = editEmail.getText().toString();
        // The birthday is null when no date was picked or when the picked date was cleared.
        String birthday = selectBirthday ? prepareData() : null;
        ReminderService.getInstance().reminder(email,birthday).subscribe(new Observer<ApiResponseLogin>() {
			@Override
			public void onCompleted() {
				hideLoading();
			}

			@Override
			public void onError(Throwable e) {
				hideLoading();
				enableInputControls();
				// Only HTTP-kind failures are turned into an inline message from the response
				// body. Every other kind of failure shows the reload layout.
				if(e instanceof RetrofitException && ((RetrofitException)e).getKind() == RetrofitException.Kind.HTTP) {
					String errorMessage = getReminderErrorMessage((RetrofitException) e);
					displayReminderErrorMessage(errorMessage);
				} else {
					showReloadLayout();
				}

				CrashReporting.logNonFatalReport(e);
			}

			@Override
			public void onNext(ApiResponseLogin response) {
				// Only created == 1 opens the completion screen. Any other value is logged, and
				// the inputs are enabled again.
				if(response.getData().getCreated() == 1) {
					Intent intent = new Intent(getApplicationContext(), PasswordReminderCompleteActivity.class);
					startActivity(intent);
					finish();
				} else {
					Log.d("Reminder Response", "Created is not 1");
					enableInputControls();
				}

			}
		});
	}

    /**
     * Reload the screen
     */
    public void reloadReminderScreen() {
        // Follows the same steps as onSubmit but hides the reload layout first. This path does not
        // show the loading overlay again.
        hideReloadLayout();
        hideReminderErrorMessage();
        disableInputControls();
        loadScreen();
    }

	/**
	 * Hide keyboard when keyboard is displayed.
	 * @param view A View type
	 */
	private void hideKeyboard(View view){
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Disable the edit text, date of birth field and reminder button.
	 */
	private void disableInputControls(){
		editEmail.setEnabled(false);
		txtDateOfBirth.setEnabled(false);
		btnSubmit.setEnabled(false);
	}

	/**
	 * Enable the edit text, date of birth field and reminder button.
	 */
	private void enableInputControls(){
		// Called from onError and from a success response whose created value is not 1, so the
		// user can edit the form and submit again.
		editEmail.setEnabled(true);
		txtDateOfBirth.setEnabled(true);
		btnSubmit.setEnabled(true);
	}

	/**
	 * Display error message.
	 * @param message error message
	 */
	private void displayReminderErrorMessage(String message){
		tvErrorMessage.setVisibility(View.VISIBLE);
		tvErrorMessage.setText(message);
	}

	/**
	 * Hide error message.
	 */
	private void hideReminderErrorMessage(){
		tvErrorMessage.setVisibility(View.GONE);
		tvErrorMessage.setText("");
	}

	/**
	 * Build an error message from the error body of a failed reminder request.
	 * @param error the request error
	 * @return the error message
	 */
	private String getReminderErrorMessage(RetrofitException error){
		// With no validations, the message is the top-level message. Otherwise every validation's
		// messages are joined in order with no separator. A code, when present, is added on a new
		// line: messages A and B with code 42 give AB, then (label:42). If the body cannot be read
		// or parsed, the reload layout is shown, and the text built so far, possibly empty, is
		// still returned.
		String message = "";
		try {
			ApiResponseReminderError errorBody = error.getErrorBodyUsingGsonAs(ApiResponseReminderError.class);
			if(errorBody.getErrors().getValidations() == null){
				message = errorBody.getErrors().getMessage();
			} else {
				for(int i = 0; i < errorBody.getErrors().getValidations().size(); i++){
					for(int j = 0; j < errorBody.getErrors().getValidations().get(i).getErrors().size(); j++){
						message += errorBody.getErrors().getValidations().get(i).getErrors().get(j).getMessage();
					}
				}
			}
			if(errorBody.getErrors().getCode() != null){
				message += "\n(" + getString(R.string.label_code) + ":" + errorBody.getErrors().getCode() + ")";
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			showReloadLayout();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("Response error", "error :" + e);
			showReloadLayout();

		}
		return message;
	}

	/**
	 * Shows the back control instead of the logo, and hides the action bar's own title and home
	 * items so only the toolbar's layout views appear.
	 */
	public void setToolBar(){
		toolbarBackView.setVisibility(View.VISIBLE);
		logoView.setVisibility(View.GONE);
		// From Lollipop on, the status bar is made translucent, so the toolbar is padded down by
		// the status bar height to keep its content below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			toolBar.setPadding(0,getStatusBarHeight(),0,0);
		}
		setSupportActionBar(toolBar);
		if(getSupportActionBar() != null){
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			getSupportActionBar().setDisplayShowHomeEnabled(false);
			toolBar.setContentInsetStartWithNavigation(0);
		}
	}

    private boolean isTextBoxEmpty() {
        return TextUtils.isEmpty(editEmail.getText().toString());
    }

    /**
     * Stores the picked date with DatePicker's 0-based month shifted up by one, and shows the date
     * with year, month and day suffixes.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            selectBirthday = true;
            year = String.valueOf(selectedYear);
            month = String.valueOf(selectedMonth + 1);
            day = String.valueOf(selectedDay);
            // A day later than the captured day, in the captured year and month, is displayed as
            // the captured date, while the stored day keeps the picked value.
            if(selectedDay > maxDay && selectedYear == maxYear && selectedMonth == maxMonth){
                txtDateOfBirth.setText(maxYear + "年" + (maxMonth+1) + "月" + maxDay + "日");
            } else{
                txtDateOfBirth.setText(year + "年" + month + "月" + day + "日");
            }
            txtDeleteDate.setVisibility(View.VISIBLE);
        }
    };

}
