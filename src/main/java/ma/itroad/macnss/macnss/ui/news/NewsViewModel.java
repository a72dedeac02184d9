/*
 * Holds one news LiveData from the shared ActualityRepository, loaded in French or Arabic by
 * whichever init method runs first; later init calls in either language keep that first result.
 */
package ma.itroad.macnss.macnss.ui.news;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;

public class NewsViewModel extends ViewModel {
    private ActualityRepository mRepository;
    private MutableLiveData<Result> mutableLiveData;

    void initFrench() {
        if (mutableLiveData == null) {
            mRepository = ActualityRepository.getInstance();
            mutableLiveData = mRepository.getFrenchNews();
        }
    }

    void initArabic() {
        if (mutableLiveData == null) {
            mRepository = ActualityRepository.getInstance();
            mutableLiveData = mRepository.getArabicNews();
        }
    }

    /**
     * Null until initFrench or initArabic has run.
     */
    MutableLiveData<Result> getActualityRepository() {
        return mutableLiveData;
    }
}
