/*
 * Handles the refer-app action on the home screen. It logs the selection under the refer-app
 * content type, then shares referral info using the home activity as context.
 */
package app.clicks;

import android.view.View;

import app.text.TextBuilder;

import com.lorvario.kilijosiyam.KiliJosiyamHome;
import com.lorvario.kilijosiyam.ReferralHandler;

public class HomeReferClickListener implements View.OnClickListener {
    public final KiliJosiyamHome home;

    public HomeReferClickListener(KiliJosiyamHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        try {
            // A logging failure is printed and toasted, but the referral share below still runs.
            home.logContentSelected("id_referapp_bysnickbar", "name_referapp_bysnickbar", home.referAppContentType);
        } catch (Exception e) {
            e.printStackTrace();
            PopupHelper.showShortToast(home, TextBuilder.newBuilder("Exception in Kili Josiyam Home Analytics : ").append(home.referAppContentType).append(e.getMessage()).toString());
        }
        ReferralHandler.shareReferralInfo(home);
    }
}
