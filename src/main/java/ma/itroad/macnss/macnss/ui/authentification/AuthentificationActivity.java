/*
 * Drives the login screen: typed credentials are checked through LoginViewModel, sent to the
 * repository, and the response decides where the user goes. An inactive account goes to the
 * password change screen, unaccepted terms go through a two-dialog acceptance chain, and otherwise
 * the token and username are stored and the main screen opens. After the user agrees in the
 * biometric instruction dialog, the next manual login saves the credentials, and a later
 * successful biometric prompt reads them back and logs in with them. On API 23 and up they go to
 * EncryptedSharedPreferences; below that they go through Encryption into UserLocalStorage. The
 * "fingerprint" storage entry marks that credentials were saved once.
 */
package ma.itroad.macnss.macnss.ui.authentification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.LoginResponse;
import ma.itroad.macnss.macnss.model.Matricule;
import ma.itroad.macnss.macnss.storage.Encryption;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.MainUserActivity;
import ma.itroad.macnss.macnss.ui.account.ChangeUserPasswordActivity;

public class AuthentificationActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * These keys are shared with MainUserActivity and ChangeUserPasswordActivity through intent
     * extras, and with UserLocalStorage for the token, so renaming one breaks the other side.
     */
    final String USER_CODE = "user";
    final String USER_RECOVER = "recover";
    final String USER_CREATE = "create";
    final String CODE_FRAGMENT = "activityCode";
    final String IS_AUTH="is_auth";
    final String GUIDE_CODE="guide";
    String TAG=AuthentificationActivity.class.getSimpleName();

    private LoginViewModel loginViewModel;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private ProgressBar loadingProgressBar;
    /**
     * Set to true only when the biometric instruction dialog is closed; onClick passes it as the
     * remember flag and then resets it, so only the next manual login saves credentials.
     */
    private boolean CREDENTIALS=false;
    private UserLocalStorage storage;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private ImageView error_password, error_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentification);

        // Passing this activity as owner makes the provider return the same LoginViewModel across
        // configuration changes, so form state and pending requests survive a rotation.
        loginViewModel = ViewModelProviders.of(this, new LoginViewModelFactory())
                .get(LoginViewModel.class);

        usernameEditText = findViewById(R.id.username);
        passwordEditText = findViewById(R.id.password);
        final Button loginButton = findViewById(R.id.signup_validate);
        loadingProgressBar = findViewById(R.id.loading);

        error_password=findViewById(R.id.error_password);
        error_username=findViewById(R.id.error_matricule);

        storage=new UserLocalStorage();
        // Must run before the biometric button can be pressed, because it builds the
        // biometricPrompt and promptInfo that the click listener uses.
        setUpBiometric();

        ImageButton biometric=findViewById(R.id.biometric_login);
        biometric.setOnClickListener(v -> {
            biometricPrompt.authenticate(promptInfo);
        });

        // LoginViewModel reports one error at a time, username first. With a username of 8
        // characters and a 3-character password, only the username icon shows and the password
        // icon stays hidden until the username is valid.
        loginViewModel.getLoginFormState().observe(this, new Observer<LoginFormState>() {
            @Override
            public void onChanged(@Nullable LoginFormState loginFormState) {
                if (loginFormState == null) {
                    return;
                }
                loginButton.setEnabled(loginFormState.isDataValid());
                if (loginFormState.getUsernameError() != null) {
                    error_username.setVisibility(View.VISIBLE);
                }
                else{
                    error_username.setVisibility(View.GONE);
                }
                if (loginFormState.getPasswordError() != null) {
                    error_password.setVisibility(View.VISIBLE);
                }
                else{
                    error_password.setVisibility(View.GONE);
                }
            }
        });

        TextView forgotPassword=findViewById(R.id.forgot_password);
        forgotPassword.setOnClickListener((view)-> {
            startActivity(new Intent(this.getApplicationContext(), MainUserActivity.class).putExtra(CODE_FRAGMENT, USER_RECOVER));
            // Clearing the fields fires the text watcher, which recomputes the form state with
            // empty strings, so the login button is disabled again when the user returns.
            clearInput();
        });
        TextView signupBtn=findViewById(R.id.signup_button);
        signupBtn.setOnClickListener((view)-> {
            startActivity(new Intent(this.getApplicationContext(), MainUserActivity.class).putExtra(CODE_FRAGMENT, USER_CREATE));
            clearInput();
        });
        TextView signupLink=findViewById(R.id.signup_link);
        signupLink.setOnClickListener((view)-> {
            startActivity(new Intent(this.getApplicationContext(), MainUserActivity.class).putExtra(CODE_FRAGMENT, USER_CREATE));
            clearInput();
        });
        TextView guideLink=findViewById(R.id.guide_link);
        guideLink.setOnClickListener((view)-> {
            startActivity(new Intent(this.getApplicationContext(), MainUserActivity.class).putExtra(CODE_FRAGMENT, GUIDE_CODE));
            clearInput();
        });

        // A single watcher serves both fields, so an edit in either one revalidates the pair
        // together.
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
                loginViewModel.loginDataChanged(usernameEditText.getText().toString(),
                        passwordEditText.getText().toString());
            }
        };
        usernameEditText.addTextChangedListener(afterTextChangedListener);
        passwordEditText.addTextChangedListener(afterTextChangedListener);

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key on the password field runs the same login as the button. Returning
                // false leaves the keyboard's own handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClick(v);
                }
                return false;
            }
        });

        loginButton.setOnClickListener(this);
    }

    /**
     * Starts the request and then observes getLogin(). The order matters, because login() replaces
     * that LiveData and observing first would watch the previous request. Each call adds an
     * observer to a new LiveData bound to this activity's lifecycle.
     */
    private void auth(String user, String pwd, boolean remember){
        loadingProgressBar.setVisibility(View.VISIBLE);
        loginViewModel.login(user, pwd);

        loginViewModel.getLogin().observe(this, new Observer<Result>() {
            @Override
            public void onChanged(@Nullable Result result) {
                // Both failure branches hide the spinner before showing a dialog; a null result is
                // reported as unknown, and Result.Error as unauthorised.
                if (result == null) {
                    loadingProgressBar.setVisibility(View.GONE);
                    openDialog(getResources().getString(R.string.erreur_inconnu));
                }
                else if (result instanceof Result.Error) {
                    loadingProgressBar.setVisibility(View.GONE);
                    openDialog(getResources().getString(R.string.erreur_unauthorised));
                }
                else if (result instanceof Result.Success) {

                    LoginResponse data = ((Result.Success<LoginResponse>) result).getData();

                    // Credentials are saved before the account checks, so they are kept even when
                    // the flow continues to a password change or terms step. The API branch must
                    // match the one in setUpBiometric, which reads from the store written here.
                    if (remember){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            encryptData(user, pwd);
                        }
                        else{
                            encryptEncryption(user, pwd);
                        }
                    }

                    // The token is passed only as an extra under IS_AUTH and is not written to
                    // storage on this path. CLEAR_TOP and finish() remove the login screen from
                    // the back stack.
                    if (! data.getUser().isActive()){

                        Intent intent = new Intent(getApplicationContext(), ChangeUserPasswordActivity.class);
                        intent.putExtra(CODE_FRAGMENT, USER_CODE);
                        intent.putExtra(IS_AUTH, data.getToken());
                        intent.putExtra("username", data.user.getUsername());

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);
                        finish();
                    }
                    else if (! data.getUser().isLastTermsAccepted()) {
                        acceptGSMTerms(getResources().getString(R.string.cgu), data.user.getUsername(), data.getToken());
                    }
                    else{
                        // The only place besides acceptTerms(user, token) where the session token
                        // and username are persisted for the main screen.
                        storage.setStorage(getApplicationContext(), IS_AUTH, data.getToken());
                        storage.setStorage(getApplicationContext(), "username", data.user.getUsername());

                        Intent intent = new Intent(getApplicationContext(), MainUserActivity.class);
                        intent.putExtra(CODE_FRAGMENT, USER_CODE);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * The "fingerprint" marker is written first, so it is present even if opening or writing the
     * encrypted preferences throws. Those exceptions are only printed, and the login itself goes
     * on.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void encryptData(String user, String pwd) {

        storage.setStorage(getApplicationContext(),"fingerprint", "key-fingerprint" );

        try {
            SharedPreferences sharedPreferences = getEncryptedSharedPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("key_username", user);
            editor.putString("key_password", pwd);
            editor.apply();

        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the encrypted strings under the same key names that encryptData uses in the encrypted
     * file, but in UserLocalStorage. The getDefault arguments must stay identical to those used
     * for decryption in setUpBiometric, or stored values cannot be read back.
     */
    private void encryptEncryption(String user, String pwd) {

        storage.setStorage(getApplicationContext(),"fingerprint", "key-fingerprint" );

        Encryption crypt = Encryption.getDefault("Key", "Salt", new byte[16]);
        String enc_username = crypt.encryptOrNull(user);
        String enc_password = crypt.encryptOrNull(pwd);

        storage.setStorage(getApplicationContext(),"key_username", enc_username );
        storage.setStorage(getApplicationContext(),"key_password", enc_password );

    }

    private void clearInput() {
        usernameEditText.setText("");
        passwordEditText.setText("");
    }

    /**
     * Callbacks run on the main thread through the main executor, so they can touch views and
     * start activities directly.
     */
    private void setUpBiometric() {
        Executor executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                // Without the marker, a successful scan has no stored credentials to use, so the
                // instruction dialog is shown instead. Its button arms CREDENTIALS so the next
                // manual login saves them.
                boolean first_time = storage.getStorage(getApplicationContext(),"fingerprint") == null;

                if (! first_time){

                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

                            SharedPreferences sharedPreferences = getEncryptedSharedPreferences();
                            String username=sharedPreferences.getString("key_username", null);
                            String password=sharedPreferences.getString("key_password", null);

                            // Passing remember as true re-saves the credentials that were just
                            // read, which rewrites the same values.
                            auth(username, password, true);
                        }
                        else{
                            Encryption crypt = Encryption.getDefault("Key", "Salt", new byte[16]);
                            String username=storage.getStorage(getApplicationContext(),"key_username");
                            String password=storage.getStorage(getApplicationContext(),"key_password");

                            String dec_username = crypt.decryptOrNull(username);
                            String dec_password = crypt.decryptOrNull(password);
                            auth(dec_username, dec_password, true);
                        }

                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                else{

                    String message= getResources().getString(R.string.biometric_instruction);
                    String title= getResources().getString(R.string.action_agree);

                    biometricDialog(message, title);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                // Runs for each unrecognised attempt while the prompt stays open, so several
                // failures can stack several dialogs.
                openDialog(getString(R.string.biometric_failed));
            }
        });

        // The builder needs negative button text when device credentials are not allowed; without
        // it build() throws.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.action_connect))
                .setSubtitle(getString(R.string.biometric_title))
                .setDescription(getString(R.string.biometric_subtitle))
                .setNegativeButtonText(getString(R.string.CLOSE))
                .build();
    }

    /**
     * Not cancelable, so the only way out is the button, and that button is what arms CREDENTIALS
     * and moves focus to the username field.
     */
    private void biometricDialog(String content, String title){

        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        ViewGroup viewRoot= findViewById(android.R.id.content);

        View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_biometric, viewRoot, false);
        builder.setView(view);
        builder.setCancelable(false);

        Button close=view.findViewById(R.id.close);
        AlertDialog alertDialog=builder.create();
        close.setText(title);
        ((TextView) view.findViewById(R.id.tvContent)).setText(content);
        close.setOnClickListener(v -> {
            alertDialog.dismiss();
            usernameEditText.requestFocus();
            CREDENTIALS=true;
        });
        alertDialog.show();
    }

    /**
     * Cancelable by default and without buttons, so the user dismisses it by tapping outside or
     * pressing back.
     */
    private void openDialog(String content) {
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        ViewGroup viewRoot= findViewById(android.R.id.content);

        View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_login, viewRoot, false);
        builder.setView(view);

        ((TextView) view.findViewById(R.id.tvContent)).setText(content);
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

    }

    /**
     * Second step of the terms chain. Close abandons the login and clears the fields, while Next
     * sends the acceptance and closes the dialog.
     */
    private void acceptTerms(String content, String user, String token){
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        ViewGroup viewRoot= findViewById(android.R.id.content);

        View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_accept_terms, viewRoot, false);
        builder.setView(view);

        ((TextView) view.findViewById(R.id.tvContent)).setText(getString(R.string.termsAcceptContent));
        TextView tvTitle=view.findViewById(R.id.tvTitle);

        Button close=view.findViewById(R.id.close);
        Button next=view.findViewById(R.id.next);

        tvTitle.setText(getString(R.string.cgu_title));
        view.findViewById(R.id.info_icon).setVisibility(View.GONE);
        AlertDialog alertDialog=builder.create();
        alertDialog.show();

        close.setOnClickListener(v -> {
            alertDialog.dismiss();
            clearInput();
        });

        next.setOnClickListener(v -> {
            acceptTerms(user, token);
            alertDialog.dismiss();
        });

    }

    /**
     * First step of the terms chain, shown after a successful login. The spinner is hidden here
     * because no other path hides it on success. Next is hidden, so Close is the only way on, and
     * it opens the acceptTerms dialog.
     */
    private void acceptGSMTerms(String content, String user, String token){
        loadingProgressBar.setVisibility(View.INVISIBLE);
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        ViewGroup viewRoot= findViewById(android.R.id.content);

        View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_accept_terms, viewRoot, false);
        builder.setView(view);

        TextView tvContent=view.findViewById(R.id.tvContent);
        tvContent.setText(getString(R.string.termsAcceptContent));
        TextView tvTitle=view.findViewById(R.id.tvTitle);

        Button close=view.findViewById(R.id.close);
        Button next=view.findViewById(R.id.next);
        view.findViewById(R.id.info_icon).setVisibility(View.VISIBLE);

        tvTitle.setText(getString(R.string.cgu_information));
        tvContent.setText(getString(R.string.accept_gsm));
        AlertDialog alertDialog=builder.create();
        next.setVisibility(View.GONE);
        alertDialog.show();

        close.setOnClickListener(v -> {
            alertDialog.dismiss();
            clearInput();
            acceptTerms(content, user, token);
        });

    }


    /**
     * Observes getUserTerms() only after acceptTerms() has replaced it. Any non-null value counts
     * as accepted and stores the session, while null shows the terms error.
     */
    private void acceptTerms(String user, String token){
        Matricule matricule = new Matricule(user);
        loginViewModel.acceptTerms(matricule, token);

        loginViewModel.getUserTerms().observe(this, userTerm -> {

            if (userTerm != null){

                storage.setStorage(getApplicationContext(), IS_AUTH, token);
                storage.setStorage(getApplicationContext(), "username", user);

                Intent  intent = new Intent(getApplicationContext(), MainUserActivity.class);
                intent.putExtra(CODE_FRAGMENT, USER_CODE);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            else {
                openDialog(getResources().getString(R.string.erreur_terms));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.hideSystemUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reapplied on every resume, so the window keeps drawing beyond the system bars after
     * returning from other screens.
     */
    private void hideSystemUI() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void displayCreationDialog(String dialogMessage) {
        AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(getApplicationContext(), R.style.CustomDialogTheme);
        alertDialogBuilder.setMessage( dialogMessage );
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.CLOSE), (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog=alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Each call opens the same file, with a master key created in the Android Keystore on first
     * use and reused afterwards. Key names are encrypted deterministically with AES256-SIV so
     * lookups still work, and values use AES256-GCM. Writer and reader must use this same file
     * name.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @NonNull
    public SharedPreferences getEncryptedSharedPreferences() throws GeneralSecurityException, IOException {
        return EncryptedSharedPreferences.create(
                "secret_shared_prefs_file",
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                getApplicationContext(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }

    @Override
    public void onClick(View v) {
        // The remember flag is consumed by one attempt whatever its outcome, because it is reset
        // right after auth() starts the request.
        Log.e("message", "loginButton" );
        auth(usernameEditText.getText().toString(),
        passwordEditText.getText().toString(), CREDENTIALS);
        CREDENTIALS=false;
    }
}
