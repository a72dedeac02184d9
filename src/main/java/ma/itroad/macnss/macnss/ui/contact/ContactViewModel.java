/*
 * Holds the contact response LiveData taken from the ContactsRepository singleton, plus a text
 * LiveData seeded with a loading message. init must run before getRepository, which otherwise
 * returns null.
 */
package ma.itroad.macnss.macnss.ui.contact;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ma.itroad.macnss.macnss.data.ContactsRepository;
import ma.itroad.macnss.macnss.model.ContactResponse;

public class ContactViewModel extends ViewModel {

    private MutableLiveData<String> mText;
    private ContactsRepository contactRepository;
    private MutableLiveData<ContactResponse> mutableLiveData;

    /**
     * Calling init again replaces mutableLiveData with whatever getContacts returns on that call.
     */
    public void init() {
        contactRepository = ContactsRepository.getInstance();
        mutableLiveData = contactRepository.getContacts();
    }

    public LiveData<ContactResponse> getRepository() {
        return mutableLiveData;
    }

    public ContactViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Content is loading...");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
