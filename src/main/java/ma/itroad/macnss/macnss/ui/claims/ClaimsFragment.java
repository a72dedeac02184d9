/*
 * Shows a claim form where the user picks a profile ("Assure" or "Employeur") and enters a
 * matricule, an email, a code, a question and a comment, then sends the claim through
 * ClaimsViewModel. The prestation choices come from PrestationViewModel's repository LiveData and
 * are appended to the list the spinner adapter is built on. Two checks gate the send button: the
 * local form state from userDataChanged sets isFormFull, and the remote matricule check sets
 * isValid. Send is enabled only when both are true, and any edit disables it until the checks
 * answer again. The fields profil and claimId are set by the click listeners and read by the
 * watchers and the send handler at the moment they run.
 */
package ma.itroad.macnss.macnss.ui.claims;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.CustomSpinnerPrestationAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.Prestation;
import ma.itroad.macnss.macnss.model.PrestationResponse;
import ma.itroad.macnss.macnss.model.UserAccount;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.ui.prestation.PrestationViewModel;

public class ClaimsFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private PrestationViewModel mViewModelPrestation;
    private ClaimsViewModel mViewModelClaim;
    private CustomSpinnerPrestationAdapter mSpinnerAdapter;
    private ArrayList<Prestation> mPrestations;
    /**
     * Claim type sent as a string: 1 by default and after "No" is pressed, 2 after "Yes" is
     * pressed. The two listeners disable the pressed button and re-enable the other one, so after
     * any press only the opposite choice can be clicked.
     */
    int claimId = 1;
    /**
     * Either "Assure" or "Employeur". It selects the matricule length rule in the view model,
     * which remote check runs, the error text shown, and the prestation value that is sent.
     */
    private String profil = "Assure";
    /**
     * Result of the last form-state evaluation. It stays false until formWatcher first fires, so a
     * matricule that passes the remote check alone cannot enable send.
     */
    private Boolean isFormFull = false;
    private UserLocalStorage storage;
    private String mLanguage;
    /**
     * Key under which the language code is read from UserLocalStorage in onCreate.
     */
    final String LANGUAGE_PREF = "x-language";
    private String prestation;
    /**
     * Set only by the remote matricule check. The send handler returns early while it is false.
     */
    private Boolean isValid;
    /**
     * Looked up by android.R.id.content inside the inflated layout and used as the parent when
     * openDialog inflates the dialog body.
     */
    private ViewGroup viewGroup;

    public ClaimsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both view models are scoped to this fragment. The claims one is built through
        // ClaimsViewModelFactory because its constructor needs a UserRepository.
        mViewModelPrestation = ViewModelProviders.of(this).get(PrestationViewModel.class);
        mViewModelClaim = ViewModelProviders.of(this, new ClaimsViewModelFactory())
                .get(ClaimsViewModel.class);
        setHasOptionsMenu(true);
        isValid = false;
        storage = new UserLocalStorage();
        // Read once here. onCreateView compares it with "ar" to choose how the prestation labels
        // are laid out.
        mLanguage = storage.getStorage(getContext(), LANGUAGE_PREF);
    }

    /**
     * Every time the menu is prepared, settings and notifications are shown and search is hidden.
     * All three item ids are expected to be present in the host's menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem settingItem = menu.findItem(R.id.action_settings);
        settingItem.setVisible(true);
        MenuItem notifItem = menu.findItem(R.id.action_notification);
        notifItem.setVisible(true);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.fragment_user_claims, container, false);
        final Spinner sp_prestations = root.findViewById(R.id.mSpinner);


        final TextView mAllocation = root.findViewById(R.id.m1);
        final TextView mAssurance = root.findViewById(R.id.m2);
        final TextView mIndemnity = root.findViewById(R.id.m3);
        final TextView mPension = root.findViewById(R.id.m4);
        final TextView mOther = root.findViewById(R.id.m5);

        final TextView tvAllocation = root.findViewById(R.id.tv1);
        final TextView tvAssurance = root.findViewById(R.id.tv2);
        final TextView tvIndemnity = root.findViewById(R.id.tv3);
        final TextView tvPension = root.findViewById(R.id.tv4);
        final TextView tvOther = root.findViewById(R.id.tv5);


        final EditText etMatricule = root.findViewById(R.id.matricule);
        final EditText etComment = root.findViewById(R.id.comments);
        final EditText etEmail = root.findViewById(R.id.email);
        final EditText etCode = root.findViewById(R.id.code);
        final EditText etQuestion = root.findViewById(R.id.question_answer);
        final Button btnEnvoyer = root.findViewById(R.id.btnEnvoyer);
        final Button btnAnnuler = root.findViewById(R.id.btnAnnuler);
        final ProgressBar loader = root.findViewById(R.id.network_loader);
        final TextView prestationsT = root.findViewById(R.id.prestations_tv);
        final CardView container_spinner = root.findViewById(R.id.container_spinner);
        final View containerTranslate = root.findViewById(R.id.container_translate);

        final Button btnLeft = root.findViewById(R.id.leftBtn);
        final Button btnRight = root.findViewById(R.id.rightBtn);
        final Button btnYes = root.findViewById(R.id.claims_yes);
        final Button btnNo = root.findViewById(R.id.claims_no);

        root.findViewById(R.id.toolbar_menu).setOnClickListener(v -> getActivity().onBackPressed());
        viewGroup = root.findViewById(android.R.id.content);




        // In Arabic, the translation block is shown and the trailing single_space_prestations
        // spacing goes after the short codes. In any other language the spacing goes after the
        // full names instead, for example tvAllocation shows txt_allocation followed by that
        // spacing.
        if (mLanguage.equals("ar")) {
            containerTranslate.setVisibility(View.VISIBLE);
            tvAllocation.setText(getString(R.string.txt_allocation));
            tvAssurance.setText(getString(R.string.txt_assurance));
            tvIndemnity.setText(getString(R.string.txt_indemnity));
            tvPension.setText(getString(R.string.txt_pension));
            tvOther.setText(getString(R.string.other_prestations));

            mAllocation.setText(String.format("%s%s", getString(R.string.sigle_allocation), getString(R.string.single_space_prestations)));
            mAssurance.setText(String.format("%s%s", getString(R.string.sigle_assurance), getString(R.string.single_space_prestations)));
            mIndemnity.setText(String.format("%s%s", getString(R.string.sigle_indemnity), getString(R.string.single_space_prestations)));
            mPension.setText(String.format("%s%s", getString(R.string.sigle_pension), getString(R.string.single_space_prestations)));
            mOther.setText(String.format("%s%s", getString(R.string.sigle_other_prestations), getString(R.string.single_space_prestations)));

        } else {
            tvAllocation.setText(String.format("%s%s", getString(R.string.txt_allocation), getString(R.string.single_space_prestations)));
            tvAssurance.setText(String.format("%s%s", getString(R.string.txt_assurance), getString(R.string.single_space_prestations)));
            tvIndemnity.setText(String.format("%s%s", getString(R.string.txt_indemnity), getString(R.string.single_space_prestations)));
            tvPension.setText(String.format("%s%s", getString(R.string.txt_pension), getString(R.string.single_space_prestations)));
            tvOther.setText(String.format("%s%s", getString(R.string.other_prestations), getString(R.string.single_space_prestations)));

            mAllocation.setText(getString(R.string.sigle_allocation));
            mAssurance.setText(getString(R.string.sigle_assurance));
            mIndemnity.setText(getString(R.string.sigle_indemnity));
            mPension.setText(getString(R.string.sigle_pension));
            mOther.setText(getString(R.string.sigle_other_prestations));
        }

        // A one-element array lets the spinner listener update the chosen label while the local
        // stays effectively final for the lambdas. It holds "" until the spinner reports a
        // selection.
        final String[] prestation = {""};


        // Insured profile: the pressed button disables itself and btnRight is re-enabled. The
        // prestation picker and the translation block are shown again.
        View.OnClickListener leftListener = v -> {
            v.setEnabled(!v.isEnabled());
            btnRight.setEnabled(!v.isEnabled());

            containerTranslate.setVisibility(View.VISIBLE);
            container_spinner.setVisibility(View.VISIBLE);
            prestationsT.setVisibility(View.VISIBLE);
            // profil must be set before the matricule is cleared, because setText("") fires
            // matriculeWatcher synchronously and that watcher reads profil to pick the check and
            // the error text.
            profil = "Assure";
            etMatricule.setText("");
            etMatricule.requestFocus();

        };

        btnLeft.setOnClickListener(leftListener);


        // Employer profile: the prestation picker is hidden because employer claims are sent with
        // the fixed prestation "EMPLOYEUR".
        View.OnClickListener rightListener = v -> {
            v.setEnabled(!v.isEnabled());
            btnLeft.setEnabled(!v.isEnabled());

            containerTranslate.setVisibility(View.GONE);
            container_spinner.setVisibility(View.GONE);
            prestationsT.setVisibility(View.GONE);
            profil = "Employeur";
            etMatricule.setText("");
            etMatricule.requestFocus();
        };
        btnRight.setOnClickListener(rightListener);


        View.OnClickListener noListener = v -> {
            Log.d("Dev:::", "No");
            boolean enabled = v.isEnabled();
            // A click only reaches an enabled button, so this normally sets 1, disables No and
            // enables Yes.
            if (enabled)
                claimId = 1;
            else
                claimId = 2;
            v.setEnabled(!enabled);
            btnYes.setEnabled(enabled);
        };
        btnNo.setOnClickListener(noListener);


        View.OnClickListener yesListener = v -> {
            Log.d("Dev:::", "Yes");
            boolean enabled = v.isEnabled();
            // A press on Yes sets 2, disables Yes and enables No.
            if (enabled)
                claimId = 2;
            else
                claimId = 1;
            v.setEnabled(!enabled);
            btnNo.setEnabled(enabled);
        };
        btnYes.setOnClickListener(yesListener);


        // This list is shared with the spinner adapter created below. The LiveData observer only
        // dispatches once the view lifecycle has started, after onCreateView returns, so
        // mSpinnerAdapter is set by the time it runs.
        mPrestations = new ArrayList<>();
        mViewModelPrestation.init();


        mViewModelPrestation.getRepository().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {

                PrestationResponse prestationResponse = ((Result.Success<PrestationResponse>) result).getData();

                // Each Success appends its items to the existing list and then notifies the
                // adapter. Results of any other kind leave the spinner unchanged.
                for (Prestation p : prestationResponse.getItems()) {
                    mPrestations.add(p);
                }
                mSpinnerAdapter.notifyDataSetChanged();
            }
        });


        mViewModelClaim.getClaimsFormState().observe(getViewLifecycleOwner(), (ClaimsFormState claimsFormState) -> {
            if (claimsFormState == null) {
                return;
            }

            // isFormFull holds whether the whole form is valid; the matricule check reads it. The
            // matricule error in the state is never displayed here; error_matricule is driven by
            // the matricule watcher.
            isFormFull = claimsFormState.isDataValid();

            // Send needs both a valid form and a confirmed matricule. isValid can lag behind,
            // since it is only updated when the remote check answers.
            btnEnvoyer.setEnabled(claimsFormState.isDataValid() && isValid);

            TextView errorMatricule = root.findViewById(R.id.error_matricule);
            TextView errorCode = root.findViewById(R.id.error_code);
            TextView errorEmail = root.findViewById(R.id.error_email);
            TextView errorQuestion = root.findViewById(R.id.error_question);
            TextView errorComment = root.findViewById(R.id.error_comment);

            // The view model reports only the first failing field in the order matricule, email,
            // code, question, comment. With a bad email and an empty question, only the email
            // error is visible; the question error appears once the email passes.
            if (claimsFormState.getEmailError() != null) {
                errorEmail.setVisibility(View.VISIBLE);
                errorEmail.setText(getString(R.string.email_invalid) + " " + getString(R.string.txt_obligatoire));
                isFormFull = false;
            } else {
                errorEmail.setVisibility(View.GONE);
            }


            if (claimsFormState.getTitreError() != null) {
                isFormFull = false;
                errorCode.setVisibility(View.VISIBLE);
                errorCode.setText(getString(R.string.txt_obligatoire));
            } else {
                errorCode.setVisibility(View.GONE);
            }


            if (claimsFormState.getQuestionError() != null) {
                isFormFull = false;
                errorQuestion.setVisibility(View.VISIBLE);
                errorQuestion.setText(getString(R.string.txt_obligatoire));
            } else {
                errorQuestion.setVisibility(View.GONE);
            }


            if (claimsFormState.getCommentError() != null) {
                isFormFull = false;
                errorComment.setVisibility(View.VISIBLE);
                errorComment.setText(getString(R.string.txt_obligatoire));
            } else {
                errorComment.setVisibility(View.GONE);
            }


        });

        sp_prestations.setOnItemSelectedListener(this);
        // The adapter reads mPrestations directly, so items appended by the observer appear after
        // notifyDataSetChanged.
        mSpinnerAdapter = new CustomSpinnerPrestationAdapter(getContext(), mPrestations);
        sp_prestations.setAdapter(mSpinnerAdapter);


        root.findViewById(R.id.toolbar_menu).setOnClickListener(v -> getActivity().onBackPressed());

        TextWatcher matriculeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TextView errorMatricule = root.findViewById(R.id.error_matricule);
                // The error is shown on every change, with profile-specific text, and stays
                // visible until the remote check answers positively.
                errorMatricule.setVisibility(View.VISIBLE);
                if (profil.equals("Assure"))
                    errorMatricule.setText(getString(R.string.invalid_username));
                else
                    errorMatricule.setText(getString(R.string.invalid_affiliate_number));

                // Send stays off from the first keystroke until a check result arrives.
                btnEnvoyer.setEnabled(false);

                // The previous request's observer is removed, so a late answer to it (an earlier
                // value or profile) is not shown.
                if (mViewModelClaim.getImmatriculationCheck() != null)
                    mViewModelClaim.getImmatriculationCheck().removeObservers(getViewLifecycleOwner());
                // This runs on every change, including when the field is cleared to "" by the
                // profile buttons or by cancel.
                mViewModelClaim.validateImmatriculation(s.toString(), profil);
                // validateImmatriculation(String, String) has just replaced the LiveData, so this
                // observes the new request. A fresh observer is added on every keystroke.
                mViewModelClaim.getImmatriculationCheck().observe(getViewLifecycleOwner(), result -> {
                    if (result instanceof Result.Success) {


                        if (profil.equals("Assure")) {
                            // The result type follows the profile: UserAccount for "Assure",
                            // Boolean otherwise. profil is read when the result arrives; a profile
                            // switch clears the matricule, which drops the pending request.
                            UserAccount userAccount = ((Result.Success<UserAccount>) result).getData();
                            // A false flag on the returned account marks the matricule as unknown.
                            // In that case isValid is cleared and send is disabled whatever the
                            // form state is.
                            if (!userAccount.getImmatriculation()) {
                                isValid = false;
                                errorMatricule.setText(getString(R.string.invalid_username));
                                errorMatricule.setVisibility(View.VISIBLE);
                                btnEnvoyer.setEnabled(false);
                            } else {
                                isValid = true;
                                // Send is enabled only if the last form state was valid. Otherwise
                                // a later formWatcher event will enable it, because isValid is now
                                // true.
                                if (isFormFull)
                                    btnEnvoyer.setEnabled(true);
                                errorMatricule.setVisibility(View.GONE);
                                // On success, focus moves on to the email field.
                                etEmail.requestFocus();
                            }
                        } else {

                            // The employer check returns a Boolean, which is compared through its
                            // string form, so only a value of true counts as valid.
                            if (!((Result.Success<Boolean>) result).getData().toString().equals("true")) {
                                isValid = false;

                                errorMatricule.setVisibility(View.VISIBLE);
                                if (profil.equals("Assure"))
                                    errorMatricule.setText(getString(R.string.invalid_username));
                                else
                                    errorMatricule.setText(getString(R.string.invalid_affiliate_number));
                                btnEnvoyer.setEnabled(false);
                            } else {
                                errorMatricule.setVisibility(View.GONE);
                                isValid = true;
                                if (isFormFull)
                                    btnEnvoyer.setEnabled(true);
                                etEmail.requestFocus();
                            }

                        }


                    }
                });

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };



        TextWatcher formWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is disabled before recomputing. The form-state observer enables it again
                // only if the new state is valid and isValid is true.
                btnEnvoyer.setEnabled(false);
                // All five fields are passed on every change, so the state always reflects the
                // whole form, not just the edited field.
                mViewModelClaim.userDataChanged(
                        profil,
                        etMatricule.getText().toString(),
                        etEmail.getText().toString(),
                        etCode.getText().toString(),
                        etQuestion.getText().toString(),
                        etComment.getText().toString()
                );

            }
        };


        // The matricule field only triggers the remote check and is not watched by formWatcher, so
        // the form state is recomputed only when one of the other four fields changes.
        etMatricule.addTextChangedListener(matriculeWatcher);
        etCode.addTextChangedListener(formWatcher);
        etEmail.addTextChangedListener(formWatcher);
        etQuestion.addTextChangedListener(formWatcher);
        etComment.addTextChangedListener(formWatcher);


        View.OnClickListener sendMessage = v -> {

            // Only the remote matricule check is tested here. The button itself is enabled only
            // when the form state is valid as well.
            if (!isValid) return;


            loader.setVisibility(View.VISIBLE);

            // The insured profile sends the label last picked in the spinner. The employer profile
            // sends "EMPLOYEUR". claimId goes out as "1" or "2".
            if (profil.equals("Assure"))
                mViewModelClaim.sendClaim(profil, prestation[0], String.valueOf(claimId), etMatricule.getText().toString(),
                        etEmail.getText().toString(),
                        etCode.getText().toString(),
                        etQuestion.getText().toString(),
                        etComment.getText().toString());
            else
                mViewModelClaim.sendClaim(profil, "EMPLOYEUR", String.valueOf(claimId), etMatricule.getText().toString(),
                        etEmail.getText().toString(),
                        etCode.getText().toString(),
                        etQuestion.getText().toString(),
                        etComment.getText().toString());

            // sendClaim has just replaced the claim LiveData, so this observer is attached to the
            // request from this click. Each click adds an observer on a new LiveData.
            mViewModelClaim.getClaim().observe(getViewLifecycleOwner(), result -> {

                // The loader is hidden on any result, whether success or failure.
                loader.setVisibility(View.GONE);
                if (result instanceof Result.Success) {
                    openDialog(getString(R.string.SUCCESS_CLAIMES), 0);
                    // Clearing these fields fires formWatcher, which disables send; matricule, profile
                    // and claimId are kept for a following claim.
                    etCode.setText("");
                    etEmail.setText("");
                    etQuestion.setText("");
                    etComment.setText("");

                    // Send is disabled explicitly, in addition to the formWatcher calls triggered
                    // by clearing the fields.
                    btnEnvoyer.setEnabled(false);

                } else {
                    // On any non-success result an error dialog is shown, and every field keeps
                    // its value so the user can retry.
                    openDialog(getString(R.string.erreur_inconnu_claimes), 1);
                }

            });
        };
        btnEnvoyer.setOnClickListener(sendMessage);

        //onClick annuler
        View.OnClickListener cancel = v -> {
            // Clearing the matricule fires matriculeWatcher with "" and starts a new check.
            // Clearing the other four fields fires formWatcher, which disables send.
            etMatricule.setText("");
            etCode.setText("");
            etEmail.setText("");
            etQuestion.setText("");
            etComment.setText("");

            etMatricule.requestFocus();
        };
        btnAnnuler.setOnClickListener(cancel);


        sp_prestations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mPrestations, the same list the adapter displays, so the
                // stored label matches the visible item.
                prestation[0] = mPrestations.get(i).getLibelle();
                sp_prestations.setSelected(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return root;
    }

    /**
     * i equal to 0 colours the text with the accent colour, used for success. Any other value uses
     * the error colour. No buttons are set here, so the dialog has only its inflated content.
     */
    private void openDialog(String title, int i) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login, viewGroup, false);
        dialogBuilder.setView(dialogView);

        TextView tvContent = dialogView.findViewById(R.id.tvContent);
        tvContent.setText(title);

        if (i == 0)
            tvContent.setTextColor(getResources().getColor(R.color.colorAccent));
        else
            tvContent.setTextColor(getResources().getColor(R.color.color_error));


        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
