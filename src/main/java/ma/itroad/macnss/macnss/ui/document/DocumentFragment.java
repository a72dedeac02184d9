/*
 * Lists the signed-in user's documents for one year and downloads a chosen one as a PDF into the
 * public Downloads folder, then opens it. Year buttons and the year field update the shared search
 * item, and searchItems asks DocumentViewModel for new LiveData and shows a loading, empty, error
 * or list state. A row click fills documentItem and reference, then startGeneration opens a
 * progress dialog and requests the file. The body is written on a background task, after a storage
 * permission prompt if needed, and updateProgressDownload switches the dialog to success or
 * failure.
 */
package ma.itroad.macnss.macnss.ui.document;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ma.itroad.macnss.macnss.MacnssApplication;
import ma.itroad.macnss.macnss.R;
import ma.itroad.macnss.macnss.adapter.DownloadAdapter;
import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.model.DocumentItem;
import ma.itroad.macnss.macnss.model.DocumentResponse;
import ma.itroad.macnss.macnss.model.SearchItem;
import ma.itroad.macnss.macnss.storage.UserLocalStorage;
import ma.itroad.macnss.macnss.util.DownloadClickListener;

import okhttp3.ResponseBody;

/**
 * fragment which display list of user releve
 * we also handle releves downloading and file saving
 */
public class DocumentFragment extends Fragment {

    /**
     * Request code checked in onRequestPermissionsResult to resume the pending write after the
     * storage permission prompt.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private DocumentViewModel mViewModel;
    private RecyclerView mRecycleView;
    private DownloadAdapter mAdapter;
    /**
     * Backing list handed to DownloadAdapter; it is cleared and refilled in place on each
     * non-empty result, so the adapter keeps holding the same list.
     */
    private ArrayList<DocumentResponse> mArrayList = new ArrayList<>();
    /**
     * Body of the latest successful download, kept so onRequestPermissionsResult can still write
     * it once permission is granted.
     */
    private ResponseBody mData;
    /**
     * One search object reused for every query; buttons, the text field and the search action all
     * change its year before searchItems reads it.
     */
    private SearchItem search;
    /**
     * Holds base and id of the last clicked row; getDownload reads it when startGeneration runs.
     */
    private DocumentItem documentItem;
    private TextView tv, tvContent;
    private View networkLayout;
    private ImageView networkError, iv;
    private ProgressBar loader, loaderDownload;
    private String token;
    private DownloadClickListener mListener;
    /**
     * Navigation bounds; these defaults are replaced in onCreateView by the remembered year and
     * that year minus YEAR_INTERVAL.
     */
    private int minimumYear = 2015, maximumYear = 2020;
    private int currentYear;
    private AlertDialog alertDialog;
    private ViewGroup viewGroup;
    private Button close;
    /**
     * Id of the last clicked row as text; it is part of the PDF file name used both when writing
     * and when opening the file.
     */
    private String reference = "";
    private int YEAR_INTERVAL = 5;
    MacnssApplication mApp;
    /**
     * Year of the last search that returned documents, read from the application; onCreateView
     * parses it, so it must hold digits.
     */
    private String year;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A factory is needed because DocumentViewModel only has a package-private constructor
        // that takes a repository.
        mViewModel = ViewModelProviders.of(this, new DocumentViewModelFactory())
                .get(DocumentViewModel.class);
        // Both start empty: onCreateView sets year and registration number before the first
        // search, and a row click sets base and id.
        search = new SearchItem("", "");
        documentItem = new DocumentItem("", 0);
        mApp = MacnssApplication.getInstance();
        year = mApp.getLastYearDownload();
        // Without this call onPrepareOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Settings and notifications stay visible while search is hidden on this screen.
        menu.findItem(R.id.action_settings).setVisible(true);
        menu.findItem(R.id.action_notification).setVisible(true);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_document, container, false);
        mRecycleView = view.findViewById(R.id.mRecycleView);
        EditText et = view.findViewById(R.id.search);
        TextView yearText = view.findViewById(R.id.year);
        tv = view.findViewById(R.id.network_status);
        networkLayout = view.findViewById(R.id.network_layout);
        networkError = view.findViewById(R.id.network_error);
        loader = view.findViewById(R.id.network_loader);
        ImageButton searchAction = view.findViewById(R.id.searchAction);
        View icReturn = view.findViewById((R.id.toolbar_menu));
        // The toolbar icon behaves like the system back button.
        icReturn.setOnClickListener(view2 -> {
            getActivity().onBackPressed();
        });
        loader = view.findViewById(R.id.network_loader);
        UserLocalStorage mStore = new UserLocalStorage();
        // The token stored under is_auth is sent with every search and download request.
        token = mStore.getStorage(getContext(), "is_auth");

        // A row click copies its base and id into the shared documentItem. The id also becomes
        // reference, which names the saved PDF, so both must be set before startGeneration.
        mListener = (document -> {
            documentItem.setBase(document.getBase());
            documentItem.setId(document.getId());
            reference = "" + document.getId();
            startGeneration(reference);
        });
        mAdapter = new DownloadAdapter(getContext(), mArrayList, mListener);

        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setNestedScrollingEnabled(true);


        ImageButton start, prev, next, end;
        start = view.findViewById(R.id.start);
        prev = view.findViewById(R.id.prev);
        next = view.findViewById(R.id.next);
        end = view.findViewById(R.id.end);
        mStore.getStorage(getContext(), "numeroIndividu");
        // The locally stored username is sent as the registration number of each search.
        String immatriculation = mStore.getStorage(getContext(), "username");
        search.setAnnee(year);
        search.setImmatriculation(immatriculation);

        // The first search uses the remembered year, before the navigation bounds below are
        // derived from it.
        searchItems(search, token);
        // Example: a remembered year of 2020 gives a window of 2015 to 2020, with navigation
        // starting at 2020.
        minimumYear = Integer.parseInt(year) - YEAR_INTERVAL;
        maximumYear = Integer.parseInt(year);
        currentYear = Integer.parseInt(year);
        et.setText(year);
        yearText.setText(year);

        // Jumps to the oldest year of the window and searches it.
        start.setOnClickListener(view1 -> {
            yearText.setText(String.valueOf(minimumYear));
            et.setText(String.valueOf(minimumYear));
            currentYear = minimumYear;
            search.setAnnee(String.valueOf(currentYear));
            searchItems(search, token);
        });
        // Jumps to the newest year of the window and searches it.
        end.setOnClickListener(view1 -> {
            yearText.setText(String.valueOf(maximumYear));
            et.setText(String.valueOf(maximumYear));
            currentYear = maximumYear;
            search.setAnnee(String.valueOf(currentYear));
            searchItems(search, token);
        });
        next.setOnClickListener(view1 -> {
            // Clamped at maximumYear: with currentYear 2020 and maximum 2020 it stays 2020, and
            // the same year is searched again.
            if (currentYear < maximumYear) currentYear++;
            else currentYear = maximumYear;
            yearText.setText(String.valueOf(currentYear));
            et.setText(String.valueOf(currentYear));
            search.setAnnee(String.valueOf(currentYear));
            searchItems(search, token);
        });

        prev.setOnClickListener(view1 -> {
            // Clamped at minimumYear the same way next is clamped at maximumYear.
            if (currentYear > minimumYear) currentYear--;
            else currentYear = minimumYear;
            yearText.setText(String.valueOf(currentYear));
            et.setText(String.valueOf(currentYear));
            search.setAnnee(String.valueOf(currentYear));
            searchItems(search, token);
        });

        // Typing only updates the search year and sends no request; an empty field leaves the
        // previous year in the search item.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!et.getText().toString().trim().isEmpty()) {
                    search.setAnnee(et.getText().toString());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!et.getText().toString().trim().isEmpty()) {
                    search.setAnnee(et.getText().toString());
                }

            }
        });

        searchAction.setOnClickListener(view1 -> {
            // nothing to search for while the year field is empty
            if (et.getText().toString().trim().isEmpty()) {
                return;
            }
            // The typed year is taken without clamping, so it can leave the window; for example
            // after typing 2030, next resets to maximumYear while prev counts down from 2030. It
            // is parsed before the length check, so the field must hold digits.
            currentYear = Integer.parseInt(et.getText().toString());
            yearText.setText(String.valueOf(currentYear));
            // Only four or more characters trigger a search; typing 201 updates the year label but
            // sends nothing.
            if (et.getText().toString().trim().length() > 3) {
                search.setAnnee(String.valueOf(currentYear));
                yearText.setText(String.valueOf(currentYear));
                searchItems(search, token);
            }
        });

        return view;
    }


    /**
     * search the user documents for the given year and display them
     *
     * @param search
     * @param token
     */
    private void searchItems(SearchItem search, String token) {
        // Loading state: the overlay shows the loader and loading text, and the error image is
        // hidden.
        networkLayout.setVisibility(View.VISIBLE);
        loader.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        tv.setText(R.string.load);
        tv.setVisibility(View.VISIBLE);
        // The previous request's observer is removed first, so its late answer shows nothing.
        if (mViewModel.getDocuments() != null) mViewModel.getDocuments().removeObservers(getViewLifecycleOwner());
        mViewModel.getDocuments(search, token);
        // getDocuments(search, token) replaces the LiveData instance, so this observe call must
        // come after it. Calling it earlier would observe the previous request's data.
        mViewModel.getDocuments().observe(getViewLifecycleOwner(), (result) -> {
            // Only Success carries the document list; every other result is handled as a failure
            // below.
            if (result instanceof Result.Success) {
                loader.setVisibility(View.GONE);
                List<DocumentResponse> documents = (List<DocumentResponse>) ((Result.Success) result).getData();

                if (documents != null) {
                    // Empty list: the empty-results image and text appear in the overlay, while
                    // mArrayList keeps the previous year's items.
                    if (documents.size() < 1) {
                        loader.setVisibility(View.GONE);
                        networkError.setVisibility(View.VISIBLE);

                        networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_result_empty));
                        networkLayout.setVisibility(View.VISIBLE);
                        tv.setText(getString(R.string.empty_results));
                    } else {
                        // A non-empty list replaces the shown items and its year is remembered, so
                        // the next opening of the screen starts from it.
                        mArrayList.clear();
                        loader.setVisibility(View.GONE);
                        networkLayout.setVisibility(View.GONE);
                        mRecycleView.setVisibility(View.VISIBLE);
                        mArrayList.addAll(documents);
                        mApp.setLastYearDownload(search.getAnnee());
                        mAdapter.notifyDataSetChanged();

                    }
                } else {
                    // Success with null data shows the unknown-error state.
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur_inconnu));
                }


            } else {
                // On any failure the remembered year is reset to the current calendar year as four
                // digits, so the next opening starts there instead of the failed year.
                String dateString = new SimpleDateFormat("yyyy").format(new Date());
                mApp.setLastYearDownload(dateString);
                // Null and error results end in the same unknown-error state.
                if (result == null) {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur_inconnu));
                } else {
                    loader.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                    networkError.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_error_network));
                    tv.setText(getString(R.string.erreur_inconnu));
                }
            }
            // The adapter refresh runs in every branch, including failures where mArrayList is
            // unchanged.
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Builds a non-cancelable progress dialog, so back presses and outside touches do not close it
     * and the close button is the way out. Its views go into fields because updateProgressDownload
     * changes them later.
     */
    private void openDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.dialog_progress, viewGroup, false);
        builder.setView(layout);
        builder.setCancelable(false);
        tvContent = layout.findViewById(R.id.tvContent);
        iv = layout.findViewById(R.id.iv);
        close = layout.findViewById(R.id.close);
        loaderDownload = layout.findViewById(R.id.download);
        loaderDownload.setVisibility(View.VISIBLE);
        alertDialog = builder.create();
        tvContent.setText(getString(R.string.download_started));
        tvContent.setVisibility(View.VISIBLE);
        close.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        alertDialog.show();

    }

    /**
     * start download process
     *
     * @param reference
     */
    private void startGeneration(String reference) {


        // The dialog must exist first, since updateProgressDownload writes into its views.
        openDialog();

        // Replaces the download LiveData, so the observe call below attaches to this request's
        // result.
        mViewModel.getDownload(documentItem, token);

        mViewModel.getDownload().observe(getViewLifecycleOwner(), (result) -> {

            if (result instanceof Result.Success) {

                // The body is kept so the permission callback can write it if a prompt is shown.
                mData = (ResponseBody) ((Result.Success) result).getData();

                // Without write permission the prompt is shown and the write waits for
                // onRequestPermissionsResult; the dialog stays in its loading state meanwhile.
                if (ActivityCompat.
                        checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);


                } else {

                    // Writing runs off the main thread, and onPostExecute updates the dialog back
                    // on the main thread.
                    new AsyncTask<Void, Void, Void>() {
                        boolean writtenToDisk;

                        @Override
                        protected void onPreExecute() {

                            writtenToDisk = false;
                        }

                        @Override
                        protected Void doInBackground(final Void... voids) {

                            // Reads the body straight from the result, the same object already
                            // kept in mData.
                            writtenToDisk = writeResponseBodyToDisk((ResponseBody) ((Result.Success) result).getData(), reference);


                            Log.d("webservice:::", "file download was a success? " + writtenToDisk);

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            // Status 0 stands for success and 1 for failure, as
                            // updateProgressDownload expects.
                            if (writtenToDisk) {

                                updateProgressDownload(0);
                            } else {

                                updateProgressDownload(1);
                            }
                        }
                    }.execute();
                }

            } else {

                // Any result other than Success shows the failure state.
                updateProgressDownload(1);
            }
        });
    }

    /**
     * update Dialog view
     *
     * @param status
     */
    final void updateProgressDownload(int status) {
        if (status == 1) {
            loaderDownload.setVisibility(View.GONE);
            tvContent.setTextColor(getResources().getColor(R.color.color_failed));
            tvContent.setText(getString(R.string.failed));
            close.setBackground(getResources().getDrawable(R.drawable.button_error_border));
            close.setTextColor(getResources().getColor(R.color.color_error));
            close.setVisibility(View.VISIBLE);
            // Also hides the list's loading spinner.
            loader.setVisibility(View.GONE);

        } else {
            iv.setVisibility(View.VISIBLE);
            loaderDownload.setVisibility(View.GONE);
            tvContent.setTextColor(getResources().getColor(R.color.color_success));
            tvContent.setText(getString(R.string.success));
            close.setVisibility(View.VISIBLE);
            // Built exactly as in writeResponseBodyToDisk, so reference must not change between
            // writing and opening; reference 42 gives the releve_ref text, an underscore, 42 and
            // .pdf.
            String path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) +
                    File.separator + getString(R.string.releve_ref) + "_" + reference + ".pdf";
            openFilePreview(path);

        }
    }

    /**
     * Only the storage request is handled: on grant the background write is repeated with mData,
     * on denial the dialog shows failure and a toast explains why.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        if (requestCode == PERMISSION_REQUEST_CODE) {

            // An empty grantResults, as returned when the prompt is interrupted, counts as denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new AsyncTask<Void, Void, Void>() {
                    boolean writtenToDisk;

                    @Override
                    protected void onPreExecute() {

                        writtenToDisk = false;
                    }

                    @Override
                    protected Void doInBackground(final Void... voids) {
                        writtenToDisk = writeResponseBodyToDisk(mData, reference);
                        Log.d("webservice:::", "file download was a success? " + writtenToDisk);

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

                updateProgressDownload(1);
                Toast.makeText(getContext(), getString(R.string.denied_permission_file), Toast.LENGTH_LONG).show();


            }
        }
    }

    /**
     * Streams the body into Downloads in 4 KB chunks and returns true only after every byte is
     * written and flushed; any IOException, including one thrown while closing the streams, gives
     * false. An existing file with the same name is overwritten.
     */
    final boolean writeResponseBodyToDisk(ResponseBody body, String reference) {

        try {


            String path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) +
                    File.separator + getString(R.string.releve_ref) + "_" + reference + ".pdf";
            File file = new File(path);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {


                byte[] buffer = new byte[4096];

                // contentLength can be -1 when the size is unknown; it is only used in the log
                // message.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    // read returns -1 at the end of the stream.
                    if (read == -1) {
                        break;
                    }

                    // Only the bytes read are written, since the last chunk is usually shorter
                    // than the buffer; a 10000-byte body is written as 4096, 4096 and 1808 bytes.
                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("webservice", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // The streams are closed even after a write error; a failure while closing reaches
                // the outer catch and turns the result into false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the file through a plain file URI in an app chooser; if no app can show PDFs, the
     * exception is caught and nothing happens.
     */
    private void openFilePreview2(String path) {

        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent chooser = Intent.createChooser(intent, "Open File");
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // No application to view the file
        }

    }

    /**
     * Shares the file through the FileProvider registered under the package name plus .provider
     * and grants the chosen viewer read access. getUriForFile throws IllegalArgumentException if
     * that provider does not cover the Downloads path.
     */
    private void openFilePreview(String path) {

        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri fileURI = FileProvider.getUriForFile(
                getContext(),
                getContext().getApplicationContext().getPackageName() + ".provider",
                file);

        intent.setDataAndType(fileURI, "application/pdf");
        // NO_HISTORY keeps the viewer out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.open_pdf));
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // No application to view the file
        }

    }
}
