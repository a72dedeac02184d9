/*
 * Runs the change-password screen as a standalone activity, taking the session token and username
 * from the launching intent's "is_auth" and "username" extras. Every edit in the three fields is
 * sent to AccountViewModel, and its form state toggles the validate button and the per-field error
 * views. Validating first confirms the current password through checkAccount and sends
 * changePassword only on a true result, observing each reply on this activity. The outcome is
 * either an inline error line or a dialog. A missing token, or confirming a successful change,
 * leads to the authentication screen.
 */
package ma.itroad.macnss.macnss.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.PasswordObject;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class ChangeUserPasswordActivity extends AppCompatActivity {

    /**
     * Shared by the form observer, the text watcher and the click handler. It is obtained through
     * the factory, so it is retained across configuration changes.
     */
    private AccountViewModel mViewModel;
    EditText newPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_password);

        mViewModel = ViewModelProviders.of(this, new AccountViewModelFactory())
                .get(AccountViewModel.class);

        final EditText passwordEditText = findViewById(R.id.etPassword);
        newPasswordEditText = findViewById(R.id.etPasswordNew);
        final EditText confirmPasswordEditText = findViewById(R.id.etPasswordConfirm);
        final TextView  passwordErrorView = findViewById(R.id.error_password);
        final TextView  passwordNewErrorView = findViewById(R.id.error_password_new);
        final TextView  passwordConfirmErrorView = findViewById(R.id.error_password_confirm);
        final Button validateButton = findViewById(R.id.validatePassword);
        final Button cancelButton =  findViewById(R.id.cancelPassword);

        // Clearing the fields fires the text watcher, so the form state is recomputed and the
        // validate button is disabled again, because an empty new password fails the format check.
        cancelButton.setOnClickListener(v -> {
            passwordEditText.setText("");
            newPasswordEditText.setText("");
            confirmPasswordEditText.setText("");

        });

        final TextView errorTopView = findViewById(R.id.errorTop);
        final ProgressBar loadingProgressBar = findViewById(R.id.loading);
        final View toolbar = findViewById(R.id.toolbar_menu);
        // Tapping the toolbar acts as the back button.
        toolbar.setOnClickListener(v -> onBackPressed());


        // Applies each form state to the views: the button follows isDataValid, and each error
        // view is shown with its resource text or hidden when that id is null. A recreated
        // activity receives the latest state as soon as it observes.
        mViewModel.getFormState().observe(ChangeUserPasswordActivity.this, accountFormState -> {
            if (accountFormState == null) {
                return;
            }
            validateButton.setEnabled(accountFormState.isDataValid());
            if (accountFormState.getPasswordError() != null) {
                passwordErrorView.setVisibility(View.VISIBLE);
                passwordErrorView.setText(getString(accountFormState.getPasswordError()));
            }else {
                passwordErrorView.setVisibility(View.GONE);
            }
            if (accountFormState.getNewPasswordError() != null) {
                passwordNewErrorView.setVisibility(View.VISIBLE);
                passwordNewErrorView.setText(getString(accountFormState.getNewPasswordError()));
            }else {
                passwordNewErrorView.setVisibility(View.GONE);
            }
            if (accountFormState.getConfirmPasswordError() != null) {
                passwordConfirmErrorView.setVisibility(View.VISIBLE);
                passwordConfirmErrorView.setText(getString(accountFormState.getConfirmPasswordError()));
            }else {
                passwordConfirmErrorView.setVisibility(View.GONE);
            }
        });

        // One watcher serves all three fields, because each call reads all three. Both
        // onTextChanged and afterTextChanged recompute the state, so each edit publishes the same
        // result twice.
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mViewModel.passwordDataChanged(passwordEditText.getText().toString(),
                        newPasswordEditText.getText().toString(), confirmPasswordEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                mViewModel.passwordDataChanged(passwordEditText.getText().toString(),
                        newPasswordEditText.getText().toString(), confirmPasswordEditText.getText().toString());
            }
        };
        newPasswordEditText.addTextChangedListener(afterTextChangedListener);
        confirmPasswordEditText.addTextChangedListener(afterTextChangedListener);
        passwordEditText.addTextChangedListener(afterTextChangedListener);


        validateButton.setOnClickListener(v-> {
            // Token and username are read from the intent on each click, so this screen depends on
            // its caller having supplied both extras.
            String token = getIntent().getStringExtra("is_auth");
            String username = getIntent().getStringExtra("username");
            Assure assure = new Assure(username, passwordEditText.getText().toString());
            // Without a token no request is made: the user is sent to authentication and this
            // screen closes.
            if (token == null) {
                Intent authIntent = new Intent(getApplicationContext(), AuthentificationActivity.class);
                startActivity(authIntent);
                ChangeUserPasswordActivity.this.finish();
                return;
            }
            loadingProgressBar.setVisibility(View.VISIBLE);
            // The request must come before the getter, which returns the LiveData this call has
            // just created. Each click creates a new LiveData and attaches a new observer tied to
            // this activity.
            mViewModel.checkAccount(assure, token);
            mViewModel.checkAccount().observe( ChangeUserPasswordActivity.this, result -> {
                // A null result only shows the top error view, keeping whatever text it already
                // holds.
                if (result == null) {
                    loadingProgressBar.setVisibility(View.GONE);
                    errorTopView.setVisibility(View.VISIBLE);
                }else if (result instanceof Result.Error) {
                    loadingProgressBar.setVisibility(View.GONE);
                    errorTopView.setVisibility(View.VISIBLE);
                    errorTopView.setText(R.string.error_account_not_found);
                } else if (((Result.Success<Boolean>) result).getData()) {
                    // Built from the new password text, the current password text, the username
                    // and an empty string, in that order.
                    PasswordObject passwordObject = new PasswordObject(newPasswordEditText.getText().toString(), passwordEditText.getText().toString(), username,"");
                    mViewModel.changePassword(passwordObject,token);
                    mViewModel.changePassword().observe(ChangeUserPasswordActivity.this, result1 -> {
                        // An Error reply gets the password-failed text inline, without a dialog.
                        if (result1 instanceof Result.Error) {
                            loadingProgressBar.setVisibility(View.GONE);
                            errorTopView.setVisibility(View.VISIBLE);
                            errorTopView.setText(R.string.error_password_failed);
                        } else if (result1 == null || ((Result.Success<Boolean>) result1).getData() == null) {
                            // No response, or an empty body: shown as the check's null result is.
                            loadingProgressBar.setVisibility(View.GONE);
                            errorTopView.setVisibility(View.VISIBLE);
                        }else if (((Result.Success<Boolean>) result1).getData()) {
                            loadingProgressBar.setVisibility(View.GONE);
                            openDialog(getString(R.string.success), 0);
                        } else {
                            loadingProgressBar.setVisibility(View.GONE);
                            openDialog(getString(R.string.error_password_not_changed),1);
                        }
                    });
                } else {
                    // A check that returns false is reported in a retry dialog with the
                    // account-not-found text.
                    loadingProgressBar.setVisibility(View.GONE);
                    openDialog(getString(R.string.error_account_not_found), 1);
                }
            });

        });



    }

    /**
     * Shows a dialog with the given text. Status 0 colours the text with the accent colour and
     * labels the button to connect, which opens authentication and finishes this activity. Any
     * other status uses the error colour and a retry button that only dismisses the dialog.
     */
    private void openDialog(String text, int status) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Passing the content view as parent gives the dialog layout proper parameters without
        // attaching it there.
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_close, viewGroup, false);
        dialogBuilder.setView(dialogView);
        TextView textView = dialogView.findViewById(R.id.tvContent);
        Button button =  dialogView.findViewById(R.id.close);
        textView.setText(text);
        if (status==0) {
            textView.setTextColor(getResources().getColor(R.color.colorAccent));
            button.setText(getString(R.string.action_connect));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_error));
            button.setText(getString(R.string.action_retry));
        }
        final AlertDialog alertDialog = dialogBuilder.create();
        button.setOnClickListener(view -> {
            if (status==0) {
                Intent authIntent = new Intent(getApplicationContext(), AuthentificationActivity.class);
                startActivity(authIntent);
                ChangeUserPasswordActivity.this.finish();
            }
            // Dismissal happens for both statuses; on success it comes after starting
            // authentication.
            alertDialog.dismiss();
        });
        alertDialog.show();


    }

}
