/*
 * Shows the instruction PDF bundled in the app's assets in a PDFView, with a button that closes
 * the screen.
 */
package com.lanviria;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.joanzapata.pdfview.PDFView;

public class InstructionManualActivity extends Activity {

	private PDFView pdfView;

	static {
		// Runs once when the class loads, before onCreate; if the native library is missing,
		// loading fails with UnsatisfiedLinkError and the activity cannot start.
		System.loadLibrary("vudroid");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruction_manual_layout);

		Button dismissBtn = (Button) findViewById(R.id.dismissBtn);
		dismissBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pdfView = null;
				finish();
			}
		});

		pdfView = (PDFView) findViewById(R.id.pdfView);
		/**
		 * for load in Assets
		 */
		pdfView.fromAsset("instruction.pdf").load();

	}
}
