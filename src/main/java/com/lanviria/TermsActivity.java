/*
 * Shows the terms of use as a vertical list. In onCreate, two parallel string arrays are paired
 * index by index into RowItem objects, and the list is handed to RowAdapter on a RecyclerView. The
 * text is fixed in code, so changing it means editing these arrays. The heading at index i always
 * belongs with the body at the same index, and the order of the arrays is the order shown on
 * screen.
 */
package com.lanviria;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class TermsActivity extends Activity {

	RecyclerView mRecyclerView;
	RowAdapter mAdapter;
	/**
	 * Holds the rows in array order. It is built fresh in every onCreate, so a recreated activity
	 * gets a new list instead of duplicates.
	 */
	ArrayList<RowItem> rowItems;
	/**
	 * Reused as the loop variable. Each pass assigns a new RowItem, so the list entries are
	 * distinct objects and do not share state.
	 */
	RowItem items;

	/**
	 * Headings in display order. The loop reads Title[i] for every index of Desc, so this array
	 * needs at least as many entries as Desc. Both hold 12 now, and a shorter Title would throw
	 * ArrayIndexOutOfBoundsException. Entry 4 holds the text "&amp;" exactly as written.
	 */
	String Title[] = { "1. General", "2. Definitions",
			"3. Data Protection", "4. Harborpulse.example",
			"5. Terms &amp; Conditions", "6. Conditions of Use",
			"7. Proprietary Rights And Licence", "8. Availability",
			"9. System Requirements", "10. Termination",
			"11. Limitation of Liability",
			"12. Disclaimer of Warranties" };

	String Desc[] = {
			"1.1. By installing the Application (as defined below), you agree to be bound by these terms of use (\"appterms\") and (\"product-terms\"). Please review them carefully before installation and/or acceptance.",
			"The \"Application\" shall mean the software application provided by Harbor Pulse Inc. to offer services related to Harbor Pulse Inc. The \"Product\" shall mean the Fetal Heart Rate monitor (Doppler) provided by Harbor Pulse Inc. to offer services related to Harbor Pulse Inc., Harbor Pulse Inc.'s services and its partners' services, to be used on Apple iOS and Android OS devices and any upgrades from time to time and any other software, device, product, or documentation which enables the use of the Application.",
			"Any personal information you supply to Harbor Pulse Inc. when using the Application will be used by Harbor Pulse Inc or it\u2019s affiliates in accordance with its Privacy Policy.  Harbor Pulse or it\u2019s affiliates reserve the right to contact you via, email, or through your mobile phone in order to solicit products and or services as you have expressed interest in the Harbor Pulse App and product.",
			"The Application allows you to access certain functionality available on the harborpulse.example website. Such access will be governed by the harborpulse.example Website Terms of Use.",
			"The Harbor Pulse Inc. Terms and Conditions for visitors and customers can be viewed here: Terms & Conditions.",
			"6.1. All trade marks, copyright, database rights and other intellectual property rights of any nature in the Application together with the underlying software code are owned either directly by Harbor Pulse Inc. or by Harbor Pulse Inc.'s licensors or affiliates.\n6.2. Harbor Pulse Inc. hereby grants you a worldwide, non-exclusive, royalty-free revocable licence to use the Application for your business and personal use in accordance with these appterms and for strict use only with the devices sold by Harbor Pulse Inc.",
			"You will not, nor allow third parties on your behalf to (i) make and distribute copies of the Application (ii) attempt to copy, reproduce, alter, modify, reverse engineer, disassemble, decompile, transfer, exchange or translate the Application; or (iii) create derivative works of the Application of the Harbor Pulse Inc. devices of any kind whatsoever.\n7.2. The Application is currently made available to you free of charge for your personal, non-commercial use. Harbor Pulse Inc. reserves the right to amend or withdraw the Application, or charge for the application or service provided to you in accordance with these appterms, at any time and for any reason.\n7.3 You acknowledge that the terms of agreement with your respective mobile network provider (\u2018Mobile Provider') will continue to apply when using the Application and Device. As a result, you may be charged by the Mobile Provider for access to network connection services for the duration of the connection while accessing the Application or any such third party charges as may arise. You accept responsibility for any such charges that arise.\n7.4. If you are not the bill payer for the mobile telephone or handheld device being used to access the Application, you will be assumed to have received permission from the bill payer for using the Application.",
			"8.1. This Application is available to handheld mobile devices running Apple iOS and Android OS Operating Systems. Harbor Pulse Inc. will use reasonable efforts to make the Application available at all times. However you acknowledge the Application is provided over the internet and mobile networks and so the quality and availability of the Application may be affected by factors outside Harbor Pulse Inc. reasonable control.\n8.2. Harbor Pulse Inc., its group of companies and sub-contractors do not accept any responsibility whatsoever for unavailability of the Application, or any difficulty or inability to download or access content or any other communication system failure which may result in the Application being unavailable.\n8.3. Harbor Pulse Inc. will not be responsible for any support or maintenance for the Application.",
			"9.1. In order to use the Application, you are required to have a compatible mobile telephone or handheld device, internet access, and the necessary minimum specifications ('Software Requirements').\n9.2. The Software Requirements are as follows: Apple iOS devices running iOS 4 or iOS 5, and Android OS devices running Android OS 2.1 up to the latest version; Language: English.\n9.3. The version of the Application software may be upgraded from time to time to add support for new functions and services.",
			"10.1. Harbor Pulse Inc. may terminate use of the Application at any time by giving notice of termination to you.\n10.2. Upon any termination, (a) the rights and licenses granted to you herein shall terminate; (b) you must cease all use of the Software;",
			"11.1. In no event will Harbor Pulse Inc. be liable for any direct, indirect, special, punitive, exemplary or consequential losses or damages of whatsoever kind arising out of your use or access to the Application when used in coordination with the Harbor Pulse Inc. devices (Harbor Pulse Heart Rate Monitor) including loss of profit or the like whether or not in the contemplation of the parties, whether based on breach of contract, tort (including negligence), product liability or otherwise.\n11.2. Harbor Pulse Inc. is not liable to you for any damage or alteration to your equipment including but not limited to computer equipment, handheld device or mobile telephones as a result of the installation or use of the Application.\n11.3. Nothing in these Appterms or Product-terms shall exclude or limit Harbor Pulse Inc.'s liability for death or personal injury caused by negligence or for fraud or fraudulent misrepresentation or any other liability which cannot be excluded or limited under applicable law.",
			"To the maximum extent permitted by law, and for the avoidance of doubt, save for section 2 of the Supply of Goods and Services Act 1982, Harbor Pulse Inc. hereby disclaims all implied warranties with regard to the Application and Product-terms. The Application and software are provided \"as is\" and \"as available\" without warranty of any kind. The product (Fetal Heart Rate Monitor) are provided \"as is\" and \"as available\". The components are purchased from the manufacturer of Harbor Pulse Inc. and the manufacture has passed product regulatory compliance for Harbor Pulse Inc. as Harbor Pulse Inc. is the reseller." };

	/**
	 * The views must exist in activity_terms; otherwise findViewById returns null and the setup
	 * calls below throw.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);

		mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		// Declares that the RecyclerView's own size does not depend on its content, so it can skip
		// some layout work when items change.
		mRecyclerView.setHasFixedSize(true);
		// LinearLayoutManager defaults to a vertical, top-to-bottom list.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		rowItems = new ArrayList<RowItem>();
		// Desc sets the count, so with both arrays at 12 entries the list gets 12 rows, from "1.
		// General" to "12. Disclaimer of Warranties".
		for (int i = 0; i < Desc.length; i++) {
			items = new RowItem();
			items.setHeader(Title[i]);
			items.setDesc(Desc[i]);

			rowItems.add(items);
		}

		// The adapter is created after the list is filled, so it has every row from the start.
		mAdapter = new RowAdapter(this, rowItems);
		mRecyclerView.setAdapter(mAdapter);

	}

}
