/*
 * Runs the registration screen as a chain of server checks driven by dialogs. Each edit sends all
 * six field values to the view model, and the form state it publishes shows or hides the error
 * labels and enables or disables the send button. Pressing send checks a local captcha, copies the
 * fields into the shared `account`, and requires the terms box. It then calls verifyAccount, and
 * the per-field result opens displayInfosDialog. Its OK calls verifyRules, whose rule code picks
 * the text and action for displayAlertDialog. Its button calls createAccount, whose result dialog
 * opens the authentication activity through connect. Every stage sends the same `account` object,
 * so the steps only work in this order.
 */
package ma.itroad.macnss.macnss.ui.authentification.register;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.ResponseRules;
import ma.itroad.macnss.macnss.model.UserString;
import ma.itroad.macnss.macnss.model.UserVerification;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

/**
 * Implements the checkbox listener so that checking the terms box opens the terms dialog through
 * onCheckedChanged.
 */
public class RegisterFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private RegisterViewModel registerViewModel;
    private ProgressBar loadingProgressBar;
    private EditText matriculeEditText;
    private EditText emailEditText;
    private EditText codeEditText;
    private EditText telephoneEditText;
    private CheckBox termsCheckbox;
    private EditText etCaptcha;
    private ImageView ivCaptcha;
    private TextView tvCaptcha;
    private TextView dateTextView;
    private ViewGroup viewGroup;
    private TextView tvError;
    private TextView termsConditions;
    private EditText emailConfEditText;
    /**
     * The one request object for the screen: it is created in onCreate, overwritten from the
     * fields on each send press, and passed unchanged to verifyAccount, verifyRules and
     * registerAccount.
     */
    private UserString account;
    /**
     * Rule codes are compared by their string values with ResponseRules.getRule() in verifyRules;
     * this one matches the value "NOT_HAS_ACCOUNT".
     */
    private String HAS_NOT_ACCOUNT="NOT_HAS_ACCOUNT";
    private String REGISTERED="REGISTERED";
    private String HAS_ACTIVE_ACCOUNT="HAS_ACTIVE_ACCOUNT";
    private String REGISTERED_CAN_CREATE_ANOTHER="REGISTERED_CAN_CREATE_ANOTHER";
    private String HAS_NOT_ADDRESS="HAS_NOT_ADDRESS";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment through the custom factory, so the same view model and its live
        // data survive a configuration change.
        registerViewModel = ViewModelProviders.
                of(this, new RegisterViewModelFactory())
                .get(RegisterViewModel.class);

        setHasOptionsMenu(true);
        // Created once per fragment instance, so later sends reuse and overwrite this same object.
        account=new UserString();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null when the menu lacks an id, so the host menu must contain all three
        // items or setVisible throws.
        MenuItem settings = menu.findItem(R.id.action_settings);
        settings.setVisible(true);
        MenuItem notification = menu.findItem(R.id.action_notification);
        notification.setVisible(true);
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_register, container, false);
        view.findViewById(R.id.toolbar_menu).setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        // Used only as the parent argument when the dialogs inflate their layouts, always with
        // attachToRoot false.
        viewGroup = view.findViewById(android.R.id.content);
        matriculeEditText = view.findViewById(R.id.etMatricule);
        codeEditText = view.findViewById(R.id.etCode);
        emailEditText = view.findViewById(R.id.etEmail);
        telephoneEditText = view.findViewById(R.id.etTelephone);
        termsCheckbox = view.findViewById(R.id.termsAccepted);
        dateTextView = view.findViewById(R.id.etDate);
        emailConfEditText = view.findViewById(R.id.etConfEmail);
        etCaptcha = view.findViewById(R.id.etCaptcha);
        ivCaptcha = view.findViewById(R.id.reflechcaptcha);
        tvCaptcha = view.findViewById(R.id.captcha_image);
        tvError = view.findViewById(R.id.errorTop);
        termsConditions = view.findViewById(R.id.termsConditions);
        // Must run after the views above are found, because it attaches listeners to the date,
        // captcha and text fields.
        setUpListeners(view.getContext());
        loadingProgressBar = view.findViewById(R.id.loading);

        // The shown code is uppercase and the send check is case-sensitive, so a code shown as
        // "QWERTY" fails if typed as "qwerty".
        tvCaptcha.setText(generatePlaceholderCaptcha().toUpperCase());

        final Button btnSend = view.findViewById(R.id.btnEnvoyer);
        final Button btnCancel = view.findViewById(R.id.btnAnnuler);
        termsCheckbox.setOnCheckedChangeListener(this);
        // Tapping the terms text checks the box, which opens the terms dialog; if the box is
        // already checked nothing changes and no dialog appears.
        termsConditions.setOnClickListener(v -> {
            termsCheckbox.setChecked(true);
        });
        // Each setText here fires the shared text watcher, so the form is re-validated as fields
        // clear; the checkbox and the displayed captcha are left as they are.
        btnCancel.setOnClickListener(view1 -> {
            matriculeEditText.setText("");
            codeEditText.setText("");
            emailEditText.setText("");
            telephoneEditText.setText("");
            dateTextView.setText("");
            emailConfEditText.setText("");
            etCaptcha.setText("");
            matriculeEditText.requestFocus();
        });
        // Show or hide the field error labels
        registerViewModel.getUserFormState().observe(getViewLifecycleOwner(), registerFormState -> {
            if (registerFormState == null) {
                return;
            }
            // The send button is enabled only while the view model reports the whole form valid.
            btnSend.setEnabled(registerFormState.isDataValid());
            TextView errorMatricule = view.findViewById(R.id.error_matricule);
            TextView errorCode = view.findViewById(R.id.error_code);
            TextView errorDate = view.findViewById(R.id.error_date);
            TextView errorEmail = view.findViewById(R.id.error_email);
            TextView errorConfirmEmail = view.findViewById(R.id.error_confirmation);
            TextView errorTelephone = view.findViewById(R.id.error_telephone);
            // Only nullness matters here; the Integer value of an error is never read.
            if (registerFormState.getMatriculeError() != null) {
                errorMatricule.setVisibility(View.VISIBLE);
            } else {
                errorMatricule.setVisibility(View.GONE);
            }
            if (registerFormState.getCodeError() != null) {
                errorCode.setVisibility(View.VISIBLE);
            } else {
                errorCode.setVisibility(View.GONE);
            }
            if (registerFormState.getDateError() != null) {
                errorDate.setVisibility(View.VISIBLE);
            } else {
                errorDate.setVisibility(View.GONE);
            }
            if (registerFormState.getEmailError() != null) {
                errorEmail.setVisibility(View.VISIBLE);
            } else {
                errorEmail.setVisibility(View.GONE);
            }
            if (registerFormState.getConfirmEmailError() != null) {
                errorConfirmEmail.setVisibility(View.VISIBLE);
            } else {
                errorConfirmEmail.setVisibility(View.GONE);
            }
            if (registerFormState.getTelephoneError() != null) {
                errorTelephone.setVisibility(View.VISIBLE);
            } else {
                errorTelephone.setVisibility(View.GONE);
            }
        });

        btnSend.setOnClickListener(v -> {
            // Both sides are trimmed before an exact comparison; on a mismatch the input is
            // cleared and a new code is generated, so every retry faces a fresh captcha.
            if (!etCaptcha.getText().toString().trim().equals(tvCaptcha.getText().toString().trim())) {
                view.findViewById(R.id.errorCaptcha).setVisibility(View.VISIBLE);
                etCaptcha.setText("");
                tvCaptcha.setText(generatePlaceholderCaptcha().toUpperCase());
                return;
            }
            view.findViewById(R.id.errorCaptcha).setVisibility(View.GONE);

            // The confirmation email is not copied into the request; it only reaches validation
            // through the text watcher.
            account.setImmatriculation(matriculeEditText.getText().toString());
            account.setEmail(emailEditText.getText().toString());
            account.setCode(codeEditText.getText().toString());
            account.setDateNaissance(dateTextView.getText().toString());
            account.setTelephone(telephoneEditText.getText().toString());
            account.setTermsAccepted(termsCheckbox.isChecked());

            // With the box unchecked, both the terms dialog and the error dialog open and the send
            // stops; Next in the terms dialog sets only the request flag, which the next press
            // overwrites from the checkbox, so the box itself must be checked.
            if (!termsCheckbox.isChecked()) {
                displayTerms();
            }
            if (!termsCheckbox.isChecked()) {
                openDialog(getString(R.string.erreur_terms));
                return;
            }
            loadingProgressBar.setVisibility(View.VISIBLE);
            Log.d("webservice::account","verifying account");

            // Starts the server check and observes its result; each press that passes the checks
            // above registers another observer on the same live data.
            registerViewModel.verifyAccount(account);
            registerViewModel.getVerifiedUser().observe(getViewLifecycleOwner(), (@Nullable Result result) -> {
                loadingProgressBar.setVisibility(View.GONE);
                // A null result and an Error result both end in the same generic error dialog.
                if (result == null) {
                    openDialog(getString(R.string.erreur_inconnu));
                }
                else
                if (result instanceof Result.Error) {
                    loadingProgressBar.setVisibility(View.GONE);
                    openDialog(getString(R.string.erreur_inconnu));
                }
                else {
                    // Any result that is neither null nor an Error is cast as a success carrying
                    // UserVerification.
                    UserVerification data = ((Result.Success<UserVerification>) result).getData();
                    // Checks run in a fixed order and the first failure shows its message and
                    // stops: the matricule must exist, the email must be unused, the code and
                    // birth date must match, and the phone must be unused. For example, found
                    // matricule plus a taken email shows the email error, and the code is never
                    // checked.
                    if(!data.isImmatriculation()){
                        openDialog(getString(R.string.error_immatriculation_not_found));
                        return;
                    }
                    if(data.isEmail()){
                        openDialog(getString(R.string.error_email_exist));
                        return;
                    }
                    if(!data.isCode()){
                        openDialog(getString(R.string.error_code_not_found));
                        return;
                    }
                    if(!data.isDateNaissance()){
                        openDialog(getString(R.string.error_date_not_found));
                        return;
                    }
                    if(data.isTelephone()){
                        openDialog(getString(R.string.error_telephone_exist));
                        return;
                    }

                    // Reached only when all five checks pass; the info dialog's OK continues to
                    // the rules check.
                    displayInfosDialog(getString(R.string.accept_gsm));
                }
            });
        });
        return view;
    }
    /**
     * The positive button starts verifyRules; the close button only dismisses, ending the flow.
     */
    private void displayInfosDialog(String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme);
        builder.setMessage(content);
        builder.setNegativeButton(getResources().getString(R.string.CLOSE), (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(getResources().getString(R.string.button_ok), (dialog, which) -> {
             verifyRules();
            dialog.dismiss();
        });
        builder.create().show();
    }
    /**
     * Sends the same request to the rules service, then turns the returned rule and nationality
     * into a message, an address line and an action for displayAlertDialog.
     */
    private void verifyRules(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        registerViewModel.verifyRules(account);
        registerViewModel.getRules().observe(getViewLifecycleOwner(), (@Nullable Result result) -> {
            loadingProgressBar.setVisibility(View.GONE);
            // A null result opens the error dialog and then matches neither branch below, so
            // nothing else happens.
            if (result == null) {
                openDialog(getString(R.string.erreur_inconnu));
            }
           // Includes the call-center text and passes an empty action, so that dialog offers only
           // a close button.
           if(result instanceof Result.Error){
                // account creation error: refer to the call center
                displayAlertDialog(getString(R.string.account_error_create),getString(R.string.call_center),getString(R.string.more_information),"");
            }else if(result instanceof Result.Success){
                // A rule matching none of the five codes leaves all four empty, giving a
                // close-only dialog whose header shows just the bold period.
                String message="";
                String subMessage="";
                String  address="";
                String action="";
                ResponseRules data = ((Result.Success<ResponseRules>) result).getData();
                // The two nationality branches use the same rules; they differ in wording (declare
                // an address versus send one) and in where the create-again text goes.
                if(data.isMoroccan()){
                    if(data.getRule().equals(HAS_NOT_ACCOUNT)){
                        message=getString(R.string.has_not_account);
                        subMessage="\n"+getString(R.string.create_again)+" "+getString(R.string.declare_adress);
                        // Only HAS_NOT_ACCOUNT gets "confirm". Three other rules get "ok", and
                        // REGISTERED gets no action; "confirm" and "ok" both lead to account
                        // creation.
                        action="confirm";
                        address=data.getAddress();

                    }else if(data.getRule().equals(REGISTERED_CAN_CREATE_ANOTHER)){
                        message=getString(R.string.has_registered);
                        subMessage="\n"+getString(R.string.create_again)+" "+getString(R.string.declare_adress);
                        action="ok";
                        address=data.getAddress();
                    }else if (data.getRule().equals(HAS_ACTIVE_ACCOUNT)){
                        message=getString(R.string.has_account);
                        subMessage="\n"+getString(R.string.create_again)+" "+getString(R.string.declare_adress);
                        action="ok";
                        address=data.getAddress();
                    }else if (data.getRule().equals(REGISTERED)){
                        message=getString(R.string.has_account_registered);
                        // With no action and no address, this case gets a dialog with only a close
                        // button.
                        subMessage=getString(R.string.try_again_fifteen_days);
                    }else if (data.getRule().equals(HAS_NOT_ADDRESS)){
                        message=getString(R.string.has_not_adress);
                        subMessage=getString(R.string.declare_adress);
                        action="ok";
                    }
                } else{// not Moroccan
                    if(data.getRule().equals(HAS_NOT_ACCOUNT)){
                        message=getString(R.string.has_not_account);
                        subMessage="\n"+getString(R.string.create_again)+" "+getString(R.string.send_address);
                        action="confirm";
                        address=data.getAddress();

                    }else if(data.getRule().equals(REGISTERED_CAN_CREATE_ANOTHER)){
                        message=getString(R.string.has_registered);
                        subMessage="\n"+getString(R.string.create_again)+" "+getString(R.string.send_address);
                        action="ok";
                        address=data.getAddress();
                    }else if (data.getRule().equals(HAS_ACTIVE_ACCOUNT)){
                        message=getString(R.string.has_account);
                        subMessage=getString(R.string.send_address);
                        action="ok";
                        // For this one case, the create-again text is appended to the bold address
                        // line instead of the sub-message.
                        address=data.getAddress()+"\n"+getString(R.string.create_again);
                    }else if (data.getRule().equals(REGISTERED)){
                        message=getString(R.string.has_account_registered);
                        subMessage=getString(R.string.send_again_fifteen_days);
                    }else if (data.getRule().equals(HAS_NOT_ADDRESS)){
                        message=getString(R.string.has_not_adress);
                        subMessage=getString(R.string.send_adress_declared);
                        action="ok";
                    }
                }
                displayAlertDialog(message,subMessage,address,action);
            }
        });
    }
    /**
     * Any result that is not an Error, including null, is reported as success; both outcomes open
     * displayCreationDialog, whose button goes to the authentication screen.
     */
    private void createAccount(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        registerViewModel.registerAccount(account);
        registerViewModel.getAccount().observe(getViewLifecycleOwner(), result -> {
            if(result instanceof Result.Error){
                loadingProgressBar.setVisibility(View.GONE);
                //Message can't create account , try again or call center
                displayCreationDialog(getString(R.string.error_account_not_created));
            }else {
                //success display success message
                loadingProgressBar.setVisibility(View.GONE);
                displayCreationDialog(getString(R.string.success_account));
            }
        });
    }
 /**
  * Builds six lowercase letters: nextFloat is in [0,1), so times 26 truncates to 0–25, and adding
  * 97 maps that onto 'a'–'z'; for example 0.5 gives 13, then 110, which is 'n'.
  */
 private String generatePlaceholderCaptcha() {
    Random random = new Random();
    char[] arr = new char[6];
    for (int i = 0; i < arr.length; i++) {
        int randomNumber = (int) (random.nextFloat() * 26);
        arr[i] = (char) (randomNumber + 97);
    }
    return new String(arr);
}

    private void setUpListeners(Context context) {

        // The picker opens on today's date. The month it returns is 0-based, like Calendar.MONTH,
        // so it is set without adjustment.
        dateTextView.setOnClickListener(v ->{

            Calendar calendar = Calendar.getInstance();
            int mYear = calendar.get(Calendar.YEAR);
            int mMonth = calendar.get(Calendar.MONTH);
            int mDay = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.SpinnerDatePickerStyle,
                    (datePicker, year, monthOfYear, dayOfMonth) -> {
                        Calendar cal = new GregorianCalendar();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, monthOfYear);
                        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        if (null != dateTextView) {
                            // Setting the text fires the watcher attached to this view, so picking
                            // a date re-validates the whole form.
                            dateTextView.setText(DateFormat.format("dd/MM/yyyy", cal.getTime()));

                        }

                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        });
        // Replaces the displayed code but keeps what the user typed, which then has to match the
        // new code.
        ivCaptcha.setOnClickListener(v -> {
            tvCaptcha.setText(generatePlaceholderCaptcha().toUpperCase());


        });
        // One watcher is shared by all six inputs, and any change sends every current value, so
        // the view model always validates the whole form, in the same order the form state
        // constructor expects.
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                registerViewModel.userDataChanged(matriculeEditText.getText().toString(),
                        codeEditText.getText().toString(),
                        dateTextView.getText().toString(),
                        emailEditText.getText().toString(),
                        emailConfEditText.getText().toString(),
                        telephoneEditText.getText().toString()
                );
            }
        };
        matriculeEditText.addTextChangedListener(afterTextChangedListener);
        codeEditText.addTextChangedListener(afterTextChangedListener);
        emailEditText.addTextChangedListener(afterTextChangedListener);
        emailConfEditText.addTextChangedListener(afterTextChangedListener);
        dateTextView.addTextChangedListener(afterTextChangedListener);
        telephoneEditText.addTextChangedListener(afterTextChangedListener);
    }

    /**
     * No buttons are added, so this dialog closes only through the default cancel gestures such as
     * back or an outside tap.
     */
    private void openDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View promptView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, viewGroup, false);
        builder.setView(promptView);
        TextView tvContent = promptView.findViewById(R.id.tvContent);
        tvContent.setText(content);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Close dismisses without changes. Next marks the request as accepted but leaves the checkbox
     * as it is.
     */
    private void displayTerms() {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogLayout = inflater.inflate(R.layout.dialog_accept_terms, viewGroup, false);
        b.setView(dialogLayout);
        TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
        TextView tvContent = dialogLayout.findViewById(R.id.tvContent);
        tvTitle.setText(getString(R.string.auth));
        tvContent.setText(getString(R.string.termsAcceptContent));
        final Button close = dialogLayout.findViewById(R.id.close);
        final Button next = dialogLayout.findViewById(R.id.next);

        final AlertDialog alertDialog = b.create();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                account.setTermsAccepted(true);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    /**
     * The header is HTML: the message, then the address in bold followed by a period, then the
     * sub-message; with an empty address only the bold period remains.
     */
    private void displayAlertDialog(String text,String subText,String address,String action) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final View dialogLayout = inflater.inflate(R.layout.dialog_registration, viewGroup, false);
        b.setView(dialogLayout);
        TextView tvHeader = dialogLayout.findViewById(R.id.tvHeader);
        tvHeader.setText(getSpannedText("<span>"+text+"</span><br><b>"+address+".<br></b><span>"+subText+"</span>"));
        final Button close = dialogLayout.findViewById(R.id.close);
        final Button next = dialogLayout.findViewById(R.id.next);
        final AlertDialog alertDialog = b.create();

        // "confirm" and "ok" differ only in the button label; both dismiss the dialog and start
        // createAccount.
        if(action.equals("confirm")){
            next.setText(getString(R.string.button_confirm));
            next.setOnClickListener(view -> {
                alertDialog.dismiss();
                createAccount();
            });
            close.setText(getString(R.string.cancel));
            close.setOnClickListener(view -> {
                alertDialog.dismiss();
            });
        }
        else if (action.equals("ok")){
            next.setText(getString(R.string.button_ok));
            next.setOnClickListener(view -> {
                alertDialog.dismiss();
                createAccount();
            });
            close.setText(getString(R.string.cancel));
            close.setOnClickListener(view -> {
                alertDialog.dismiss();
            });
        }else {
            // Any other action, including an empty one, hides the forward button and leaves only
            // close.
            next.setVisibility(View.GONE);


            close.setText(getString(R.string.CLOSE));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
        }

        alertDialog.show();

    }

    /**
     * Only the close button launches the authentication activity; dismissing by back or an outside
     * tap skips connect.
     */
    private void displayCreationDialog(String content) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.CustomDialogTheme);
        builder.setMessage(content);
        builder.setNegativeButton(getResources().getString(R.string.CLOSE), (dialog, which) -> {
            dialog.dismiss();
            connect();
        });
        builder.create().show();

    }

    /**
     * Starts the authentication activity; the current activity is not finished here, so it stays
     * on the back stack.
     */
    private void connect() {
        Intent intent = new Intent(getContext(),
                AuthentificationActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            displayTerms();
        }
    }
    private Spanned getSpannedText(String text)
    {
        Spanned result;
        // API 24 and later use the compact parsing mode; older versions fall back to the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result= Html.fromHtml(text,Html.FROM_HTML_MODE_COMPACT);
        } else {

            result=Html.fromHtml(text);
        }
        return result;
    }
}
