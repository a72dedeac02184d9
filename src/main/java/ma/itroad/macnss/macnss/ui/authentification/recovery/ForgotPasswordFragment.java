/*
 * Runs the password recovery screen: the user types a registration number, a code and an email,
 * and picks a birth date from a calendar dialog. Every edit goes to RecoverPasswordViewModel for
 * validation. The view model publishes a RecoverFormState, which enables the send button and shows
 * or hides each field's error label. Sending first asks the view model to verify the account, and
 * only when the server confirms all four fields does it ask for a password reset. The outcome
 * appears in a dialog; dismissing it after a success returns to AuthentificationActivity. Each
 * request must be started before its LiveData is observed, because starting the request replaces
 * that LiveData.
 */
package ma.itroad.macnss.macnss.ui.authentification.recovery;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.AccountString;
import ma.itroad.macnss.macnss.model.UserAccount;
import ma.itroad.macnss.macnss.model.UserPasswordAccount;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class ForgotPasswordFragment extends Fragment {

    private RecoverPasswordViewModel recoverPasswordViewModel;
    private EditText matriculeEditText;
    private EditText codeEditText;
    private EditText emailEditText;
/**
 * This is a plain TextView filled only by the date picker and by the cancel button, but it still
 * accepts a TextWatcher, so setting its text re-runs validation.
 */
TextView dateEditText;
    private ViewGroup viewGroup;
    /**
     * These labels are assigned inside the form-state observer and then reused by the send flow,
     * which fills their text from the server's answer.
     */
    private TextView error_code;
    private TextView error_matricule;
    private TextView error_date;
    private TextView error_email;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory supplies the repository, and scoping the view model to this fragment keeps
        // the same instance across configuration changes.
        recoverPasswordViewModel = ViewModelProviders.of(this,
                new RecoverPasswordViewModelFactory()).get(RecoverPasswordViewModel.class);
        // Without this call, onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The host menu must contain all three ids, since findItem returns null for an absent id
        // and the following setVisible call would then fail.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(true);
        MenuItem item1 = menu.findItem(R.id.action_notification);
        item1.setVisible(true);
        MenuItem item2 = menu.findItem(R.id.action_search);
        item2.setVisible(false);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_recover, container, false);
        matriculeEditText =  root.findViewById(R.id.etMatricule);
        codeEditText = root.findViewById(R.id.etCode);
        emailEditText = root.findViewById(R.id.etEmail);
        dateEditText = root.findViewById(R.id.etDate);
        final Button sendButton = root.findViewById(R.id.btnEnvoyer);
        Button btnAnnuler = root.findViewById(R.id.btnAnnuler);
        TextView error_top = root.findViewById(R.id.errorTop);
        final ProgressBar loadingProgressBar =  root.findViewById(R.id.loading);
        viewGroup = root.findViewById(android.R.id.content);
        // The layout's toolbar back arrow delegates to the activity's normal back handling.
        root.findViewById(R.id.toolbar_menu).setOnClickListener(v -> getActivity().onBackPressed());
        dateEditText.setOnClickListener(v -> {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            // The dialog opens at today's date. onDateSet gets a zero-based month as Calendar
            // does, so picking 5 March 1990 arrives as month 2 and is written as 05/03/1990, the
            // pattern the view model parses.
            DatePickerDialog datePicker = new DatePickerDialog(getActivity(),R.style.SpinnerDatePickerStyle, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    Calendar calendar = new GregorianCalendar();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DATE, day);
                    if (dateEditText != null) {
                        dateEditText.setText(DateFormat.format("dd/MM/yyyy", calendar.getTime()));
                    }
                }
            }, year, month, day);
            datePicker.show();
        });
        // Clearing the fields fires the text watchers, so the form state falls back to an invalid
        // registration number and the send button becomes disabled.
        btnAnnuler.setOnClickListener(v -> {
            matriculeEditText.setText("");
            codeEditText.setText("");
            emailEditText.setText("");
            dateEditText.setText("");
            matriculeEditText.requestFocus();
        });
        // This must run after the four fields are bound above, because the shared watcher reads
        // all of them.
        setUpListeners(getContext());

        // Observing with the view's lifecycle stops updates once this view is destroyed.
        recoverPasswordViewModel.getUserFormState().observe(getViewLifecycleOwner(), new Observer<RecoverFormState>() {
            @Override
            public void onChanged(@Nullable RecoverFormState recoverFormState) {
                if (recoverFormState == null) {
                    return;
                }
                // The view model reports only the first failing field, so at most one of the four
                // labels below is visible after each update.
                sendButton.setEnabled(recoverFormState.isDataValid());
               // The label fields are assigned only here, so they stay unset until a form state
               // has been published by an edit.
               error_matricule= root.findViewById(R.id.error_matricule);
                error_code= root.findViewById(R.id.error_code);
                error_date= root.findViewById(R.id.error_date);
                error_email=root.findViewById(R.id.error_email);
                if (recoverFormState.getMatriculeError() != null) {
                    error_matricule.setVisibility(View.VISIBLE);
                } else {
                    error_matricule.setVisibility(View.GONE);
                }
                if (recoverFormState.getCodeError() != null) {
                    error_code.setVisibility(View.VISIBLE);
                } else {
                    error_code.setVisibility(View.GONE);
                }
                if (recoverFormState.getDateError() != null) {
                    error_date.setVisibility(View.VISIBLE);
                } else {
                    error_date.setVisibility(View.GONE);
                }
                if (recoverFormState.getEmailError() != null) {
                    error_email.setVisibility(View.VISIBLE);
                } else {
                    error_email.setVisibility(View.GONE);
                }
            }
        });
        sendButton.setOnClickListener(v -> {
            loadingProgressBar.setVisibility(View.VISIBLE);
            // Field order differs between the two models: AccountString takes registration number,
            // email, code, date, while UserPasswordAccount below takes registration number, code,
            // date, email.
            AccountString account= new AccountString(matriculeEditText.getText().toString(), emailEditText.getText().toString()
                    , codeEditText.getText().toString(), dateEditText.getText().toString());
            // verifyAccount swaps in a new LiveData, so getVerifiedUser has to be read after this
            // call to receive the answer to this request.
            recoverPasswordViewModel.verifyAccount(account);
            recoverPasswordViewModel.getVerifiedUser().observe(getViewLifecycleOwner(), result -> {
                if (result instanceof Result.Success) {
                    loadingProgressBar.setVisibility(View.GONE);
                    // The answer carries one boolean per field saying whether the server matched
                    // it; each false flag sets that field's message and shows its label.
                    UserAccount assure = (UserAccount) ((Result.Success) result).getData();
                    if (!assure.getImmatriculation()){
                        error_matricule.setText(getString(R.string.error_matricule));
                        error_matricule.setVisibility(View.VISIBLE);
                    }
                    else
                        error_matricule.setVisibility(View.GONE);
                    if (!assure.getCode()){
                        error_code.setText(getString(R.string.error_code));
                        error_code.setVisibility(View.VISIBLE);
                    }
                    else
                        error_code.setVisibility(View.GONE);
                    if (!assure.getDateNaissance()){
                        error_date.setText(getString(R.string.error_date));
                        error_date.setVisibility(View.VISIBLE);
                    }
                    else
                        error_date.setVisibility(View.GONE);
                    if (!assure.getEmail()){
                        error_email.setText(getString(R.string.error_email_2));
                        error_email.setVisibility(View.VISIBLE);
                    }
                    else
                        error_email.setVisibility(View.GONE);
                    // Only a full match goes on to the reset request; otherwise the spinner is
                    // already hidden and the labels alone explain the refusal.
                    if (assure.getEmail() && assure.getDateNaissance() && assure.getCode() && assure.getImmatriculation()){
                        UserPasswordAccount passwordAccount = new UserPasswordAccount(matriculeEditText.getText().toString()
                                , codeEditText.getText().toString(), dateEditText.getText().toString(), emailEditText.getText()
                                        .toString(), "WEB");
                        // The same ordering applies as for verification: the reset LiveData exists
                        // only after recoverPassword returns.
                        recoverPasswordViewModel.recoverPassword(passwordAccount);
                        recoverPasswordViewModel.getPasswordChange().observe(getViewLifecycleOwner(), result1 -> {
                            Log.d("Huang:::webservice", "in response is ok ");
                            loadingProgressBar.setVisibility(View.GONE);
                            if (result1 instanceof Result.Success) {
                                // Code 0 marks success, so the message gets the accent colour and
                                // dismissing the dialog leads back to the login activity.
                                openDialog(getString(R.string.success_Password), 0);
                            } else {
                                openDialog(getString(R.string.erreur_Password), 1);
                            }
                        });
                    }
                } else {
                    // Any verification result other than Result.Success gets the generic password
                    // error dialog.
                    loadingProgressBar.setVisibility(View.GONE);
                    openDialog(getString(R.string.erreur_Password), 1);
                }
            });
        });
        return root;
    }
    /**
     * Shows the message in the dialog_login layout. An error of 0 means success: accent colour,
     * and dismissal starts AuthentificationActivity. Any other value means failure: error colour,
     * and dismissal only closes the dialog.
     */
    private void openDialog(String message,int error){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, viewGroup, false);
        builder.setView(view);
        TextView titleText = view.findViewById(R.id.tvContent);
        titleText.setText(message);
        if (error==0){
            titleText.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        else{
            titleText.setTextColor(getResources().getColor(R.color.color_error));
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (error==0){
                    startActivity(new Intent(getContext(),AuthentificationActivity.class));
                    // Finishing the host activity removes the recovery screen so that it is not
                    // returned to after a successful reset.
                    getActivity().finish();
                }
            }
        });
        alertDialog.show();
    }
    /**
     * One watcher is shared by all four fields and revalidates the whole form on any change, not
     * just the field that was edited.
     */
    private void setUpListeners(Context context) {
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The email is passed as its own confirmation, so the confirmation check always
                // passes once the email is valid; the phone argument is an empty string.
                recoverPasswordViewModel.userDataChanged(
                        matriculeEditText.getText().toString(),
                        codeEditText.getText().toString(),
                        dateEditText.getText().toString(),
                        emailEditText.getText().toString(),
                        emailEditText.getText().toString(),"");

            }
        };
        matriculeEditText.addTextChangedListener(afterTextChangedListener);
        codeEditText.addTextChangedListener(afterTextChangedListener);
        emailEditText.addTextChangedListener(afterTextChangedListener);
        dateEditText.addTextChangedListener(afterTextChangedListener);
    }
}
