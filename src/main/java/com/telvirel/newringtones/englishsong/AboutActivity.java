/*
 * Shows a static privacy-policy screen with a back button and a native ad fragment. onCreate
 * inflates the layout, fills the description view from one HTML string, passes the back button id
 * to the inherited setClick helper and then places the ad fragment into its container. onClick
 * closes the screen through the inherited closeActivity when the back button's id arrives.
 */
package com.telvirel.newringtones.englishsong;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;

import com.yojana.adsFragments.NativeAdSampleFragment;

public class AboutActivity extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass call must run first: Android throws SuperNotCalledException if an
		// activity's onCreate skips it.
		super.onCreate(savedInstanceState);

		// The layout must provide tvDesc, btnBack and myContainer_fbBanner; if tvDesc is missing,
		// findViewById returns null and the setText call below throws a NullPointerException.
		setContentView(R.layout.activity_about);

		AppCompatTextView tvDesc = findViewById(R.id.tvDesc);
		tvDesc.setText(Html.fromHtml("This privacy policy has been written for the sole purpose of explaining how we collect and use the information as well as what information that might be when you visit or use any of the Melody Forge products and services. By accessing and/or using this or any affiliated websites, you are agreeing to the policies and practices described in this Privacy Policy.  \n" +
				"<br><br>" +
				"<b>What information do we obtain and how is it used? </b>" +
				"<br><br>" +
				"\n<br>User Provided Information<br>\n" +
				"We do not collect any user provided information in any shape or form. In other words, we do not collect information such as your name, address, phone number or email address. We only collect anonymous information. \n" +
				"<br>Automatically Collected Information <br>\n" +
				"Although we do not collect any user provided information, we may collect certain information automatically, including, but not limited to, the type of mobile device used, mobile devices unique device ID, the IP address of a mobile device, the mobile operating system, the type of mobile Internet browsers being used, and information about the way you use the apps and games. \n" +
				"<br><br>" +
				"<b>Do we collect precise real time location information of the device? </b>" +
				"<br><br>\n" +
				"We do not collect precise information about the location of your mobile device.  \n" +
				"<br><br>" +
				"<b>Do third parties see and/or haveaccess to information obtained by Melody Forge ? </b>" +
				"<br><br>\n" +
				"Yes. We will share your information with third parties we trust only in the ways that are described in this privacy statement. \n" +
				"<br>We may disclose Automatically Collected Information:<br>\n" +
				"<br>as required by law, such as to comply with a subpoena, or similar legal process;<br>\n" +
				"<br>when we believe in good faith that disclosure is necessary to protect our rights, protect your safety or the safety of others, investigate fraud, or respond to a government request;<br>\n" +
				"<br>with our trusted services providers who work on our behalf, do not have an independent use of the information we disclose to them, and have agreed to adhere to the rules set forth in this privacy statement.<br>\n" +
				"<br>if Melody Forge is involved in a merger, acquisition, or sale of all or a portion of its assets, the new owner and/or partner will have access to all the information collected provided that the mentioned policies and principles of the privacy policy are followed and respected as stated above. <br>\n" +
				"<br>to advertisers and third party advertising networks and analytics companies as described in the section below<br>\n" +
				"<br><br>" +
				"<b>Automatic Data Collection and Advertising </b>" +
				"<br><br>\n" +
				"We may work with analytics companies we trust to help us understand how our apps and games are being used, such as the frequency and duration of usage. We work with advertisers and third party advertising networks, who need to know how you interact with advertising provided in our services which help us keep the applications free. Advertisers and advertising networks use some of the information collected by the our services, including, but not limited to, the unique identification ID of your mobile device and your mobile telephone number. To protect the anonymity of this information, we use an encryption technology to help ensure that these third parties can\u2019t identify you personally. These third parties may also obtain anonymous information about other applications you\u2019ve downloaded to your mobile device, the mobile websites you visit, your non-precise location information (e.g., your zip code), and other non- precise location information in order to help analyze and serve anonymous targeted advertising in our apps and elsewhere. We may also share encrypted versions of information you have provided in order to enable our partners to append other available information about you for analysis or advertising related use.  \n"));

		setClick(R.id.btnBack);

		// A fresh fragment is built on every onCreate, including after rotation. Because
		// showFragmentFBBanner uses replace, any fragment the manager restored into the container
		// is swapped out, so only one ad fragment remains.
		showFragmentFBBanner(new NativeAdSampleFragment());
	}

	private void showFragmentFBBanner(Fragment fragment) {
		// commit is asynchronous, so the fragment attaches after onCreate returns. Committing here
		// is allowed because the activity's state has not been saved yet; a commit after
		// onSaveInstanceState would throw IllegalStateException.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.myContainer_fbBanner, fragment)
				.commit();
	}

	@Override
	public void onClick(View view) {
		// Only the back button's id is handled; clicks from any other view fall through the switch
		// and do nothing.
		switch (view.getId()) {
			case R.id.btnBack:
				closeActivity();
				break;
		}
	}
}
