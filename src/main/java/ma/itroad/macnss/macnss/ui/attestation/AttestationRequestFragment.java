/*
 * Lets the signed-in user pick an attestation type from a spinner, see the matching attestation
 * that can be generated, and browse past attestations. Tapping a row in either list downloads a
 * PDF into the public Downloads folder. onCreateView reads the token, language and identifiers
 * from UserLocalStorage, wires both lists and calls loadType, which fills the spinner and the code
 * maps before calling loadHistoric. Downloads open a progress dialog, write the file on an
 * AsyncTask and report through updateProgressDownload. When storage permission is missing, the
 * pending response is kept in a field and onRequestPermissionsResult completes the write.
 */
package ma.itroad.macnss.macnss.ui.attestation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.CustomSpinnerAdapter;
import ma.itroad.macnss.macnss.adapter.DocumentAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.Attestation;
import ma.itroad.macnss.macnss.model.AttestationSearchItem;
import ma.itroad.macnss.macnss.model.GenerateItem;
import ma.itroad.macnss.macnss.model.GenerateResponse;
import ma.itroad.macnss.macnss.model.HistoricItem;
import ma.itroad.macnss.macnss.model.SearchItem;
import ma.itroad.macnss.macnss.model.TypeAttestation;
import ma.itroad.macnss.macnss.model.TypeAttestationResponse;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.DocumentClickListener;
import ma.itroad.macnss.macnss.util.Translation;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class AttestationRequestFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Created in onCreate and scoped to the fragment; every load and download triggers a request
     * on it and then observes its LiveData.
     */
    private AttestationViewModel mViewModel;
    private DocumentAdapter mAdapter;
    private DocumentAdapter mAdapterHistoric;
    private ArrayList<Attestation> mArrayList = new ArrayList<>();
    /**
     * Rows of the upper list: the entries of mArrayAttestation whose type code matches the
     * selected spinner position, rebuilt by loadAttestation.
     */
    private ArrayList<Attestation> mArrayAttestationList = new ArrayList<>();
    /**
     * Past attestations returned by loadHistoric, shown by mAdapterHistoric; the adapter holds
     * this same list, so it is cleared and refilled in place.
     */
    private ArrayList<Attestation> mList = new ArrayList<>();
    /**
     * Spinner labels: index 0 is the placeholder added in loadType, and index n is the label of
     * the nth type returned.
     */
    private ArrayList<String> mArraySpinner = new ArrayList<>();
    /**
     * One Attestation per type from loadType, carrying its display label and type code.
     */
    private ArrayList<Attestation> mArrayAttestation = new ArrayList<>();
    private CustomSpinnerAdapter mSpinnerAdapter;
    private RecyclerView mRecycleView;
    private RecyclerView mRecycleViewHistoric;
    private TextView results;
    private TextView resultsHistoric;
    private ConstraintLayout mLayoutTop;
    private String mLanguage;
    /**
     * Spinner position to type code. Types with codes "5" and "7" give {0:"-1", 1:"5", 2:"7"}.
     */
    private HashMap<Integer, String> mFilters;
    /**
     * Type code to untranslated type name, used by loadHistoric to label past attestations.
     */
    private HashMap<String, String> mCodesType;
    private int mFilter = 0;
    private ProgressBar loader;
    private View networkLayout;
    private TextView tv;
    private ImageView networkError;
    private ImageButton ibnMore;
    private ImageButton ibnMoreHistoric;
    /**
     * Read from the "is_auth" storage key and passed with every view model request.
     */
    private String token;
    private DocumentClickListener mListener;
    private DocumentClickListener mListenerHistoric;
    /**
     * These dialog widgets are rebound by each openDialog call and are null before the first one.
     * The download callbacks and updateProgressDownload write to whichever dialog was opened last.
     */
    private ProgressBar loaderDownload;
    private ViewGroup viewGroup;
    private TextView tvContent;
    private Button close;
    private ImageView iv;
    private AlertDialog alertDialog;

    /**
     * Checked in onRequestPermissionsResult to recognise the storage request made by both download
     * paths.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Last generated attestation, kept so that onRequestPermissionsResult can write it once
     * permission is granted.
     */
    private GenerateResponse mResponse;
    // The past attestation whose download waits for the storage permission, or null.
    private ResponseBody mResponseHistoric;
    private static final int REQUEST_CODE = 1;

    /**
     * Carries the current year, immatriculation and individual number; it is sent both for the
     * type list and for the past attestations.
     */
    private AttestationSearchItem search;
    private SearchItem searchItem;
    /**
     * Request body for a new attestation, filled by mListener just before startGeneration.
     */
    private GenerateItem generateItem;
    /**
     * Request body for a past attestation, filled by mListenerHistoric.
     */
    private HistoricItem historicItem;

    /**
     * UserLocalStorage key holding the language code compared with "ar" in loadType.
     */
    final String LANGUAGE_PREF = "x-language";
    /**
     * File-name suffixes: reference comes from the last GenerateResponse, and referenceHistoric
     * from the past attestation last tapped.
     */
    String reference = "", referenceHistoric = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory builds the view model once per fragment instance, so it outlives views that
        // are recreated.
        mViewModel = ViewModelProviders.of(this, new AttestationViewModelFactory())
                .get(AttestationViewModel.class);
        // The adapter wraps mArraySpinner itself, so rows added later appear after
        // notifyDataSetChanged.
        mSpinnerAdapter = new CustomSpinnerAdapter(getContext(), mArraySpinner);
        mFilters = new HashMap<>();
        mCodesType = new HashMap<>();
        search = new AttestationSearchItem();
        searchItem = new SearchItem();
        generateItem = new GenerateItem();
        historicItem = new HistoricItem();
        // Without this call, onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        settingsItem.setVisible(true);
        MenuItem notificationItem = menu.findItem(R.id.action_notification);
        notificationItem.setVisible(true);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstance) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_user_attestation, rootView, false);
        mRecycleView = view.findViewById(R.id.mRecycleView);
        mRecycleViewHistoric = view.findViewById(R.id.mRecycleViewHistoric);
        Spinner spnType = view.findViewById(R.id.sp_member);
        mLayoutTop = view.findViewById(R.id.container_attestations);
        loader = view.findViewById(R.id.network_loader);
        networkLayout = view.findViewById(R.id.network_layout);
        networkError = view.findViewById(R.id.network_error);
        tv = view.findViewById(R.id.network_status);
        ibnMore = view.findViewById(R.id.viewMoreBtn);
        ibnMoreHistoric = view.findViewById(R.id.viewMoreBtnHistoric);
        viewGroup = view.findViewById(R.id.content);

        results = view.findViewById(R.id.result_number);
        resultsHistoric = view.findViewById(R.id.result_number_historic);
        view.findViewById(R.id.toolbar_menu).setOnClickListener(v->getActivity().onBackPressed());

        spnType.setOnItemSelectedListener(this);
        spnType.setAdapter(mSpinnerAdapter);
        UserLocalStorage storage = new UserLocalStorage();
        token = storage.getStorage(getContext(), "is_auth");
        mLanguage = storage.getStorage(getContext(), LANGUAGE_PREF);
        String numeroIndividu = storage.getStorage(getContext(), "numeroIndividu");
        String username = storage.getStorage(getContext(), "username");
        // Locale.ENGLISH keeps the year as four ASCII digits whatever the device locale.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String year = yearFormat.format(new Date());

        search.setAnnee(year);
        search.setImmatriculation(username);
        search.setNumeroIndividu(numeroIndividu);
        searchItem.setImmatriculation(username);
        searchItem.setAnnee(year);
        // Toggles the upper list and marks the button activated while it is shown; loadAttestation
        // also triggers this through callOnClick.
        ibnMore.setOnClickListener(view1 -> {
            if(mRecycleView.getVisibility() == View.GONE){
                view1.setActivated(true);
                mRecycleView.setVisibility(View.VISIBLE);
            }else{
                view1.setActivated(false);
                mRecycleView.setVisibility(View.GONE);
            }
        });
        ibnMoreHistoric.setOnClickListener(view1 -> {
            if(mRecycleViewHistoric.getVisibility() == View.GONE){
                view1.setActivated(true);
                mRecycleViewHistoric.setVisibility(View.VISIBLE);
            }else{
                view1.setActivated(false);
                mRecycleViewHistoric.setVisibility(View.GONE);
            }
        });
        // Fills generateItem from the tapped row. A null type code leaves the previous type in
        // place, and a non-numeric code makes Integer.parseInt throw NumberFormatException.
        mListener = attestation -> {
            generateItem.setImmatriculation(username);
            if( attestation.getTypeAttestation() != null){
                generateItem.setTypeAttestation(Integer.parseInt(attestation.getTypeAttestation()));
            }

            generateItem.setSource("ATTESTATION WEB");

            // initiate generation
            startGeneration();
        };
        // referenceHistoric is set before the request so the written file and the previewed path
        // share the same suffix.
        mListenerHistoric = attestation -> {
            referenceHistoric = attestation.getRefAttestation();
            historicItem.setImmatriculation(username);
            historicItem.setRefAttestation(attestation.getRefAttestation());
            startGenerationHistoric();
        };
        // The adapter holds mArrayAttestationList itself, so loadAttestation refreshes it by
        // clearing and adding, then notifying.
        mAdapter = new DocumentAdapter(getContext(), mArrayAttestationList, mListener);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);

        mAdapterHistoric = new DocumentAdapter(getContext(), mList, mListenerHistoric);
        mRecycleViewHistoric.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleViewHistoric.setAdapter(mAdapterHistoric);
        mRecycleViewHistoric.setItemAnimator(new DefaultItemAnimator());
        mRecycleViewHistoric.setNestedScrollingEnabled(true);
        // Starts the chain loadType, then loadHistoric; the spinner's onItemSelected drives
        // loadAttestation.
        loadType();

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mArraySpinner; position 0 maps to "-1" in mFilters, which selects only
        // a type whose code is "-1".
        loadAttestation(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @SuppressLint("SetTextI18n")
    private void openDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View views = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_progress,
                viewGroup,
                false
        );
        builder.setView(views);
        builder.setCancelable(false);
        tvContent = views.findViewById(R.id.tvContent);
        iv = views.findViewById(R.id.iv);
        close = views.findViewById(R.id.close);
        loaderDownload = views.findViewById(R.id.download);
        loaderDownload.setVisibility(View.VISIBLE);
        alertDialog = builder.create();
        tvContent.setText(getString(R.string.download_started));
        tvContent.setVisibility(View.VISIBLE);
        close.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.show();
    }

    /**
     * Requests generation of generateItem and observes the result. Success with no data shows
     * failure. Otherwise, if permission is missing, the request is deferred to
     * onRequestPermissionsResult; if not, the Base64 data is decoded to disk off the main thread
     * and then opened.
     */
    private void startGeneration() {

        openDialog();
        mViewModel.getDownload(generateItem, token);
        mViewModel.getDownload().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                loader.setVisibility(View.GONE);
                mResponse = ((Result.Success<GenerateResponse>) result).getData();
                reference = mResponse.getReference();
                if (mResponse.getData() == null) {
                    updateProgressDownload(1);
                } else {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Clearing this makes onRequestPermissionsResult take the Base64 path with
                        // mResponse and reference.
                        mResponseHistoric = null;
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    } else {

                        // Decoding and the file write run in doInBackground; onPostExecute runs on
                        // the main thread, so it may update the dialog views.
                        new AsyncTask<Void, Void, Void>() {
                            boolean writtenToDisk;

                            @Override
                            protected void onPreExecute() {
                                writtenToDisk = false;
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {

                                writtenToDisk = writeBase64ToDisk(mResponse.getData(), reference);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                if (writtenToDisk) {

                                    updateProgressDownload(0);
                                    String fileName = getString(R.string.attestation_reference);
                                    // Must match the path built in writeBase64ToDisk.
                                    // Reference "123" gives Downloads/<attestation_reference
                                    // text>_123.pdf.
                                    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                            + File.separator
                                            + fileName + "_"
                                            + reference
                                            + ".pdf";
                                    openFilePreview(filePath);
                                } else {
                                    updateProgressDownload(1);
                                }
                            }
                        }.execute();
                    }
                }
            } else {
                // Any result that is not Result.Success lands here, turning the dialog into a
                // failed-download state with a visible close button.
                loaderDownload.setVisibility(View.GONE);
                tvContent.setTextColor(getResources().getColor(R.color.color_failed));
                tvContent.setText(getString(R.string.failed_download));
                close.setBackground(getResources().getDrawable(R.drawable.button_error_border));
                close.setTextColor(getResources().getColor(R.color.color_error));
                close.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same flow as startGeneration for a past attestation, except that the body is a raw byte
     * stream written by writeResponseBodyToDisk instead of Base64 text.
     */
    private void startGenerationHistoric() {

        openDialog();
        mViewModel.getDownloadHistoric(historicItem, token);
        mViewModel.getDownloadHistoric().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                loader.setVisibility(View.GONE);
                ResponseBody res = ((Result.Success<ResponseBody>) result).getData();
                if (res == null) {
                    updateProgressDownload(1);
                } else {
                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Kept so that onRequestPermissionsResult streams this body instead of
                        // writing mResponse.
                        mResponseHistoric = res;
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    } else {

                        new AsyncTask<Void, Void, Void>() {
                            boolean writtenToDisk;

                            @Override
                            protected void onPreExecute() {
                                writtenToDisk = false;
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // Reads the same body as res; writing consumes its source.
                                writtenToDisk = writeResponseBodyToDisk(((Result.Success<ResponseBody>) result).getData(), referenceHistoric);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                if (writtenToDisk) {

                                    updateProgressDownload(0);
                                    String fileName = getString(R.string.attestation_reference);
                                    // Must match the path built in writeResponseBodyToDisk, with
                                    // referenceHistoric as the suffix.
                                    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                            + File.separator
                                            + fileName + "_"
                                            + referenceHistoric
                                            + ".pdf";
                                    openFilePreview(filePath);
                                } else {
                                    updateProgressDownload(1);
                                }
                            }
                        }.execute();
                    }
                }
            } else {
                loaderDownload.setVisibility(View.GONE);
                tvContent.setTextColor(getResources().getColor(R.color.color_failed));
                tvContent.setText(getString(R.string.failed_download));
                close.setBackground(getResources().getDrawable(R.drawable.button_error_border));
                close.setTextColor(getResources().getColor(R.color.color_error));
                close.setVisibility(View.VISIBLE);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    final void updateProgressDownload(int status) {
        if (status == 1) {
            loaderDownload.setVisibility(View.GONE);
            tvContent.setTextColor(getResources().getColor(R.color.color_failed));
            tvContent.setText(getString(R.string.failed));
            close.setVisibility(View.VISIBLE);
            close.setBackground(getResources().getDrawable(R.drawable.button_error_border));
            close.setTextColor(getResources().getColor(R.color.color_error));

            loader.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            loaderDownload.setVisibility(View.GONE);
            tvContent.setTextColor(getResources().getColor(R.color.color_success));
            tvContent.setText(getString(R.string.success));
            close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This path carries out the download that asked: a past attestation kept in
        // mResponseHistoric, else mResponse under reference, which startGeneration stored. On
        // success it shows the success state but does not open a preview.
        if (requestCode == PERMISSION_REQUEST_CODE) {

            // Android delivers an empty grantResults when the request is interrupted, which is
            // treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new AsyncTask<Void, Void, Void>() {
                    boolean writtenToDisk;

                    @Override
                    protected void onPreExecute() {
                        writtenToDisk = false;
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {

                        // A non-null mResponseHistoric means the historic path asked;
                        // startGeneration nulls it before requesting.
                        writtenToDisk = mResponseHistoric != null ? writeResponseBodyToDisk(mResponseHistoric, referenceHistoric)
                                : writeBase64ToDisk(mResponse.getData(), reference);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (writtenToDisk) {
                            updateProgressDownload(0);
                        } else {
                            updateProgressDownload(1);
                        }
                    }
                }.execute();

            } else {

                // Denial closes the dialog into its failure state and also shows a toast.
                updateProgressDownload(1);
                Toast.makeText(getContext(), getString(R.string.denied_permission_file), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Decodes the whole Base64 string in memory and writes the bytes in one call; FileOutputStream
     * replaces any existing file with the same name. Reference "A1" yields
     * Downloads/<attestation_reference text>_A1.pdf. It returns false on an IOException.
     */
    final boolean writeBase64ToDisk(StringBuffer body, String reference) {
        try {
            String fileName = getString(R.string.attestation_reference);
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName + "_" + reference + ".pdf";

            File file = new File(filePath);

            OutputStream outputStream = null;

            try {

                // the body holds the PDF content encoded in Base64
                byte[] fileBytes = Base64.decode(body.toString(), Base64.DEFAULT);

                outputStream = new FileOutputStream(file);

                outputStream.write(fileBytes);

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // The finally block releases the file even when the write fails. If close itself
                // throws, the pending return true is discarded, and the outer catch returns false.
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Streams the body straight to Downloads/<attestation_reference text>_<reference>.pdf through
     * Okio without holding it all in memory. It returns true once the sink is flushed and closed,
     * and false on an IOException.
     */
    final boolean writeResponseBodyToDisk(ResponseBody body, String reference) {
        try {
            String fileName = getString(R.string.attestation_reference);
            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileName + "_" + reference + ".pdf";

            File file = new File(filePath);

            BufferedSink sink = Okio.buffer(Okio.sink(file));
            // writeAll drains the body's source, so this ResponseBody cannot be read a second
            // time.
            sink.writeAll(body.source());
            sink.flush();
            sink.close();
            file.deleteOnExit();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Wraps the path in a FileProvider content URI under the authority "<package name>.provider",
     * which must be declared and must cover the Downloads folder, otherwise getUriForFile throws
     * IllegalArgumentException. The read grant lets the chosen viewer open the URI, and NO_HISTORY
     * keeps the viewer out of the back stack. When no app can handle the chooser, the exception is
     * swallowed and nothing opens.
     */
    final void openFilePreview(String fileName) {
        /* Open in a pdf viewer*/
        File file = new File(fileName);


        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileURI = FileProvider.getUriForFile(
                getContext(),
                getContext().getApplicationContext()
                        .getPackageName() + ".provider", file);
        intent.setDataAndType(fileURI, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.open_pdf));
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {

        }
    }

    private void loadType() {
        Translation translation = new Translation();
        final UserLocalStorage storage = new UserLocalStorage();
        // Re-reads the stored language into a local that shadows the field; the translation choice
        // below uses this value.
        final String mLanguage = storage.getStorage(getContext(), LANGUAGE_PREF);
        // Added first so that spinner position 0 lines up with the "-1" entry in mFilters. The rows,
        // and the types below, are emptied first: a view made again (back from another screen)
        // fills them anew.
        mArraySpinner.clear();
        mArraySpinner.add(getString(R.string.pension_1));
        // Sends the request first and then observes getTypeAttestations(), whose results drive the
        // rest of this method.
        mViewModel.getTypeAttestations(search, token);
        mViewModel.getTypeAttestations().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                loader.setVisibility(View.GONE);
                TypeAttestationResponse res = ((Result.Success<TypeAttestationResponse>) result).getData();
                if (res != null) {
                    List<TypeAttestation> types = res.getTypes();
                    // Position 0 is reserved for the placeholder row added above.
                    mFilters.put(0, "-1");
                    mArrayAttestation.clear();
                    // With no types, only the placeholder remains and loadHistoric is never
                    // called, so the past list stays empty.
                    if (types.size() > 0) {
                        Attestation attestation;

                        String libelle;
                        String code;
                        // Numbering starts at 1 to follow the placeholder. Types coded "3" and "9"
                        // give spinner rows [placeholder, label3, label9] and mFilters {0:"-1",
                        // 1:"3", 2:"9"}.
                        int position = 1;
                        for (TypeAttestation type : types) {
                            attestation = new Attestation();
                            // The label goes through translation.translate only when the stored language
                            // is "ar". mCodesType always keeps the untranslated name.
                            if (mLanguage.equals("ar")) {

                                libelle = translation.translate(getContext(), type.getNom(), "fr");
                                attestation.setLibelle(libelle);
                            } else {

                                libelle = type.getNom();
                                attestation.setLibelle(libelle);
                            }

                            attestation.setTypeAttestation(type.getCode());
                            code = type.getCode();
                            mArrayAttestation.add(attestation);
                            mArraySpinner.add(libelle);
                            mFilters.put(position, code);
                            position++;

                            mCodesType.put(code, type.getNom());

                        }
                        mSpinnerAdapter.notifyDataSetChanged();
                        // Called only after mCodesType is filled, because loadHistoric labels its
                        // rows from that map.
                        loadHistoric();
                    }


                }

            } else {

                loader.setVisibility(View.GONE);

                // A null result shows the network-error icon and R.string.erreur; any other
                // failure hides the icon and shows R.string.erreur_inconnu.
                if (result == null) {
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur));

                } else {

                    networkError.setVisibility(View.GONE);
                    tv.setText(getString(R.string.erreur_inconnu));

                }
            }
        });
    }

    private void loadHistoric() {
        // Uses the same search object as loadType: year, immatriculation and individual number.
        mViewModel.getAttestations(search, token);
        mViewModel.getAttestations().observe(getViewLifecycleOwner(), result -> {
            if (result instanceof Result.Success) {
                loader.setVisibility(View.GONE);
                List<Attestation> attestations = ((Result.Success<List<Attestation>>) result).getData();
                if (attestations.size() < 0) {
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                    tv.setText(getString(R.string.empty_results));
                } else {

                    // Emptied first, so a view made again does not list the history twice.
                    mList.clear();
                    for (Attestation doc : attestations) {
                        // The label is looked up by type code; a code absent from mCodesType
                        // leaves the label null.
                        doc.setLibelle(mCodesType.get(doc.getTypeAttestation()));
                        mList.add(doc);
                    }
                    // resultsHistoric is visible only when no past attestation came back.
                    if (mList.size() < 1) {
                        resultsHistoric.setVisibility(View.VISIBLE);
                    } else {
                        resultsHistoric.setVisibility(View.GONE);
                    }
                    // Runs the toggle set in onCreateView, which flips the historic list. The
                    // visibility is forced to VISIBLE a few lines below, so only the button's
                    // activated state depends on the prior visibility.
                    ibnMoreHistoric.callOnClick();
                    networkLayout.setVisibility(View.GONE);
                    // Both adapters are refreshed, so the upper list also redraws after the
                    // history loads.
                    mAdapter.notifyDataSetChanged();
                    mAdapterHistoric.notifyDataSetChanged();
                    mRecycleViewHistoric.setVisibility(View.VISIBLE);
                }

            } else {

                loader.setVisibility(View.GONE);

                if (result == null) {
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur));

                } else {

                    networkError.setVisibility(View.GONE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));

                    tv.setText(getString(R.string.erreur_inconnu));

                }
            }
        });
    }

    /**
     * Rebuilds the upper list from the types whose code equals mFilters at the selected position.
     * With mFilters {2:"9"}, position 2 keeps the type coded "9", normally one entry since
     * loadType creates one per type. Each kept entry gets today's date as its edition date,
     * written onto the shared object in mArrayAttestation.
     */
    private void loadAttestation(int position) {
        if (mArraySpinner.size() > 0 && position >= 0) {

            mArrayAttestationList.clear();

            String code;
            SimpleDateFormat formatter;
            Date date;
            String dateStr;

            for (Attestation doc : mArrayAttestation) {
                // The lookup gives the same code on every pass; a position missing from mFilters
                // yields null and matches nothing.
                code = mFilters.get(position);

                if (code != null && code.equals(doc.getTypeAttestation())) {
                    date = new Date();
                    // Without a Locale argument, this formatter uses the device's default locale
                    // for the dd/MM/yyyy text.
                    formatter = new SimpleDateFormat("dd/MM/yyyy");
                    dateStr = formatter.format(date);
                    doc.setDateEdition(dateStr);
                    mArrayAttestationList.add(doc);
                }
            }
            // The results view is shown only when no type matched, for example when the
            // placeholder at position 0 is selected.
            if (mArrayAttestationList.size() < 1) {
                results.setVisibility(View.VISIBLE);
            } else {
                results.setVisibility(View.GONE);
            }
            // Flips the toggle as on a user click; the next lines then force the list visible
            // whatever the toggle did.
            ibnMore.callOnClick();
            mAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.VISIBLE);
        }
    }
}
