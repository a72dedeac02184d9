/*
 * Keeps the FAQ result LiveData from FaqsRepository across fragment view recreation; fetchFaqs
 * must run first, since getResults returns null until then, and repeat calls reuse the first
 * LiveData.
 */
package ma.itroad.macnss.macnss.ui.faq;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.FaqsRepository;
import ma.itroad.macnss.macnss.data.Result;

public class FaqViewModel extends ViewModel {

    private MutableLiveData<Result> mutableLiveData;
    private FaqsRepository mRepository;

    public void fetchFaqs() {
        if (mutableLiveData == null) {
            mRepository = FaqsRepository.getInstance();
            mutableLiveData = mRepository.getFaqs();
        }
    }

    MutableLiveData<Result> getResults() {
        return mutableLiveData;

    }

}
