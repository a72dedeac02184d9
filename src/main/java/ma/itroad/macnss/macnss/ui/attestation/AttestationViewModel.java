/*
 * Holds one LiveData slot for each of four repository requests: attestation search, attestation
 * types, generated attestation file and historic attestation file. Each void method asks the
 * UserRepository singleton for a fresh LiveData and stores it, and the getter of the same name
 * returns that stored reference. A caller must therefore trigger the request first and only then
 * observe what the getter returns. Before the first trigger every getter returns null. Each new
 * trigger replaces the object, so observers attached to an earlier one see no later results.
 */
package ma.itroad.macnss.macnss.ui.attestation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.Result;
import ma.itroad.macnss.macnss.data.UserRepository;
import ma.itroad.macnss.macnss.model.AttestationSearchItem;
import ma.itroad.macnss.macnss.model.GenerateItem;
import ma.itroad.macnss.macnss.model.HistoricItem;

public class AttestationViewModel extends ViewModel {

    private MutableLiveData<Result> mutableLiveData;
    private UserRepository mRepository;
    private MutableLiveData<Result> mutableLiveDataType;
    private MutableLiveData<Result> mutableLiveDataFile;
    private MutableLiveData<Result> mutableLiveDataFileHistoric;

    /**
     * The repository passed here is overwritten by each request method, which fetches the
     * singleton again.
     */
    AttestationViewModel(UserRepository mRepository) { this.mRepository=mRepository; }

    public MutableLiveData<Result> getAttestations()
    {
        return mutableLiveData;
    }

    public MutableLiveData<Result> getTypeAttestations()
    {
        return mutableLiveDataType;
    }

    public MutableLiveData<Result> getDownload()
    {
        return mutableLiveDataFile;
    }

    public MutableLiveData<Result> getDownloadHistoric()
    {
        return mutableLiveDataFileHistoric;
    }

    /**
     * Replaces the search result LiveData, so observe getAttestations() only after this call
     * returns.
     */
    public void getAttestations(AttestationSearchItem attestationSearchItem, String token)
    {
        mRepository=UserRepository.getInstance();
        mutableLiveData=mRepository.getAttestation(attestationSearchItem, token);
    }


    public void getTypeAttestations(AttestationSearchItem attestationSearchItem, String token)
    {
        mRepository=UserRepository.getInstance();
        mutableLiveDataType=mRepository.getTypeAttestation(attestationSearchItem, token);
    }


    public void getDownload(GenerateItem generateItem, String token)
    {
        mRepository=UserRepository.getInstance();
        mutableLiveDataFile=mRepository.generateAttestation(generateItem, token);
    }


    public void getDownloadHistoric(HistoricItem historicItem, String token)
    {
        mRepository=UserRepository.getInstance();
        mutableLiveDataFileHistoric=mRepository.generateAttestationHistoric(historicItem, token);
    }




}
