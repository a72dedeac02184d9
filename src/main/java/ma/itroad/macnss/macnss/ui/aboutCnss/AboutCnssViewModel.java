/*
 * A ViewModel with only an empty constructor, holding no state.
 */
package ma.itroad.macnss.macnss.ui.aboutCnss;

import androidx.lifecycle.ViewModel;

public class AboutCnssViewModel extends ViewModel{


    public AboutCnssViewModel() {
    }

}
