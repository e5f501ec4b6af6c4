package com.telvirel.newringtones.englishsong;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvirel.newringtones.englishsong.utility.AppSongs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would: storage allowed, the ringtones decodable, WelcomeActivity
 * launched, the splash let pass; then prints each row the main screen shows. Run it with
 * mvn -B -q test -Dtest=StartApp (surefire's default run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.allowStorage();
        Device.decodeRingtones();
        // setup() drives the splash through create, start and resume before the wait below.
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = Device.waitForStart(splash, 5000);
        System.out.println("Splash opened " + next.getComponent().getShortClassName());
        // Built from the splash's own intent, so any extras it put there reach the main screen.
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next).setup().get();
        Device.waitForDurations(AppSongs.getInstance().getRingToneList(main.getApplicationContext()));

        RecyclerView list = main.findViewById(R.id.rvList);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows near the visible area are bound; scrolling to i and idling gives row i a
            // holder, else the lookup below returns null.
            list.scrollToPosition(i);
            Device.idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            TextView name = row.itemView.findViewById(R.id.tvName);
            TextView time = row.itemView.findViewById(R.id.tvTime);
            System.out.println(name.getText() + "  " + time.getText());
        }
    }
}
