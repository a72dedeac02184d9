/*
 * Holds two LiveData handles from UserRepository, one for a year's document list and one for a
 * document download. Each request method fetches the repository singleton and replaces its handle,
 * which the fragment then observes.
 */
package ma.itroad.macnss.macnss.ui.document;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.DocumentItem;
import ma.itroad.macnss.macnss.model.SearchItem;

public class DocumentViewModel extends ViewModel {

    private UserRepository mRepository;

    private MutableLiveData<Result> mutableLiveData;
    /**
     * Download result, null until getDownload(documentItem, token) runs.
     */
    private MutableLiveData<Result> mutableLiveDataFile;

    DocumentViewModel(UserRepository mRepository) {
        this.mRepository = mRepository;
    }

    /**
     * Returns null until getDocuments(search, token) has been called. Each call replaces the
     * instance, so callers must observe again.
     */
    public MutableLiveData<Result> getDocuments() {
        return mutableLiveData;
    }

    /**
     * Null until getDownload(documentItem, token) has run; each call replaces the instance.
     */
    public MutableLiveData<Result> getDownload() {
        return mutableLiveDataFile;

    }

    public void getDocuments(SearchItem search, String token) {
        // The repository singleton replaces the one given to the constructor.
        this.mRepository = UserRepository.getInstance();
        mutableLiveData = mRepository.getDocuments(search, token);
    }

    public void getDownload(DocumentItem documentItem, String token) {
        this.mRepository = UserRepository.getInstance();
        mutableLiveDataFile = mRepository.getDownloads(documentItem, token);
    }
}
