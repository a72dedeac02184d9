/*
 * Runs the change-password flow as a fragment inside the navigation graph, reading the token and
 * username from UserLocalStorage rather than from an intent. Form validation works as in the
 * activity: each edit goes through AccountViewModel, and the returned state drives the validate
 * button and field errors. Validating first calls checkAccount with the current password, and only
 * a true result leads to changePassword. All observers are tied to the view lifecycle, and a
 * successful change ends in a dialog whose dismissal opens authentication and finishes the host
 * activity.
 */
package ma.itroad.macnss.macnss.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.Assure;
import ma.itroad.macnss.macnss.model.PasswordObject;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.authentification.AuthentificationActivity;

public class UserPasswordFragment extends Fragment {

    /**
     * Scoped to this fragment, so it is kept while the fragment lives, including across view
     * recreation.
     */
    private AccountViewModel mViewModel;
    /**
     * Looked up in this fragment's view and used as the parent when inflating the dialog layout.
     */
    private ViewGroup viewGroup;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this, new AccountViewModelFactory())
                .get(AccountViewModel.class);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setVisible(true);
        item = menu.findItem(R.id.action_notification);
        item.setVisible(true);
        item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_password, container, false);
        final EditText passwordEditText = view.findViewById(R.id.etPassword);
        final EditText newPasswordEditText = view.findViewById(R.id.etPasswordNew);
        final EditText confirmPasswordEditText = view.findViewById(R.id.etPasswordConfirm);
        final TextView  passwordErrorView = view.findViewById(R.id.error_password);
        final TextView  passwordNewErrorView = view.findViewById(R.id.error_password_new);
        final TextView  passwordConfirmErrorView = view.findViewById(R.id.error_password_confirm);
        final Button validateButton = view.findViewById(R.id.validatePassword);
        final Button cancelButton =  view.findViewById(R.id.cancelPassword);

        // Clearing fires the text watcher, which disables validate again because an empty new
        // password fails the format check.
        cancelButton.setOnClickListener(v -> {
            passwordEditText.setText("");
            newPasswordEditText.setText("");
            confirmPasswordEditText.setText("");

        });

        viewGroup = view.findViewById(android.R.id.content);
        final TextView errorTopView = view.findViewById(R.id.errorTop);
        final ProgressBar loadingProgressBar = view.findViewById(R.id.loading);

        final View toolbar = view.findViewById(R.id.toolbar_menu);
        // The toolbar goes back through the host activity.
        toolbar.setOnClickListener(view1 -> getActivity().onBackPressed());

        // Observing with the view lifecycle stops updates once the view is destroyed. When the
        // view is rebuilt, the latest state is delivered again, so the errors and the button state
        // come back as they were.
        mViewModel.getFormState().observe(getViewLifecycleOwner(),
                accountFormState -> {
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

        // One watcher serves all three fields, since each call reads all three. It runs on both
        // text callbacks, so each edit publishes the same state twice.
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
            // Credentials are read fresh on each click, so a token stored or removed in between is
            // picked up.
            UserLocalStorage userLocalStorage = new UserLocalStorage();
            String token = userLocalStorage.getStorage(getContext(),"is_auth");
            String username = userLocalStorage.getStorage(getContext(),"username");
            Assure assure = new Assure(username, passwordEditText.getText().toString());
            // Without a stored token nothing is sent: the user goes to authentication and the
            // whole host activity closes, not only this fragment.
            if (token == null) {
                Intent authIntent = new Intent(getContext(), AuthentificationActivity.class);
                startActivity(authIntent);
                getActivity().finish();
                return;
            }
            loadingProgressBar.setVisibility(View.VISIBLE);
            // The request must come before the getter, which returns the LiveData this request set
            // and is null before the first one. Each click attaches another observer to a new
            // LiveData.
            mViewModel.checkAccount(assure, token);
            mViewModel.checkAccount().observe(getViewLifecycleOwner(), result -> {
                // Null only shows the top error view, with whatever text it already holds.
                if (result == null) {
                    loadingProgressBar.setVisibility(View.GONE);
                    errorTopView.setVisibility(View.VISIBLE);
                } else if (result instanceof Result.Error) {
                    loadingProgressBar.setVisibility(View.GONE);
                    errorTopView.setVisibility(View.VISIBLE);
                    errorTopView.setText(R.string.error_account_not_found);
                } else if (((Result.Success<Boolean>) result).getData()) {
                    // Built from the new password, the current password, the username and
                    // "Mobile", in that order.
                    PasswordObject passwordObject = new PasswordObject(newPasswordEditText.getText().toString(), passwordEditText.getText().toString(), username,"Mobile");
                    mViewModel.changePassword(passwordObject,token);
                    mViewModel.changePassword().observe(getViewLifecycleOwner(), result1 -> {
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
                    // A check that returns false is reported in an error dialog with the
                    // account-not-found text.
                    loadingProgressBar.setVisibility(View.GONE);
                    openDialog(getString(R.string.error_account_not_found), 1);
                }
            });

        });
        return view;
    }

    /**
     * Shows a dialog with no button. Status 0 colours the text as success, and dismissing that
     * dialog, by any means, opens authentication and finishes the host activity. Other statuses
     * use the error colour and leave the user on this screen after dismissal.
     */
    private void openDialog(String text, int status) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, viewGroup, false);
        dialogBuilder.setView(dialogView);
        TextView textView = dialogView.findViewById(R.id.tvContent);
        textView.setText(text);
        if (status==0) {
            textView.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_error));
        }
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setOnDismissListener(dialog -> {
            if (status==0) {
                Intent authIntent = new Intent(getContext(), AuthentificationActivity.class);
                startActivity(authIntent);
                getActivity().finish();
            }
        });
        alertDialog.show();

    }
}
