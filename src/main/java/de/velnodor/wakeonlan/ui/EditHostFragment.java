/*
 * Shows the form for adding or editing one host and writes the result to shared preferences. The
 * host name comes from the HOST argument. If the host_details store has an entry for that name,
 * the form is filled from it and the name field is locked. MoreDetailsListener switches between a
 * plain IP field and an address-plus-port pair, and isValidInput reads whichever the checkbox
 * selects. saveHost stores the values isValidInput collected, may append the name to the host
 * list, and pops the back stack.
 */
package de.velnodor.wakeonlan.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import de.velnodor.wakeonlan.R;
import de.velnodor.wakeonlan.util.InputValidator;

public class EditHostFragment extends Fragment {

	private Button saveButton;
	private EditText hostNameEditText;
	/**
	 * Package-visible so MoreDetailsListener can show and hide these views and read the checkbox.
	 */
	EditText			ipAddressEditText;
	private EditText macAddressEditText;
	EditText			addressEditText;
	EditText			portEditText;
	TextView			addressTextView;
	TextView			ipAddressTextView;
	TextView			portTextView;
	CheckBox			moreDetailsCheckBox;

	private String		hostName;
	private String		address;
	private String		macAddress;
	private int			port;

	private SharedPreferences hostPrefs;

	/**
	 * Created with the fragment, so runnables posted here run on the looper of the thread that
	 * constructed it; validation errors are posted through it.
	 */
	protected Handler handler = new Handler();

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_host_layout, container, false);
		return view;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		saveButton = (Button) view.findViewById(R.id.saveHostButton);
		hostNameEditText = (EditText) view.findViewById(R.id.hostNameEditText);
		ipAddressEditText = (EditText) view.findViewById(R.id.ipAddressEditText);
		macAddressEditText = (EditText) view.findViewById(R.id.macAddressEditText);
		addressEditText = (EditText) view.findViewById(R.id.addressEditText);
		portEditText = (EditText) view.findViewById(R.id.portEditText);
		addressTextView = (TextView) view.findViewById(R.id.addressTextView);
		ipAddressTextView = (TextView) view.findViewById(R.id.ipAddressTextView);
		portTextView = (TextView) view.findViewById(R.id.portTextView);
		moreDetailsCheckBox = (CheckBox) view.findViewById(R.id.moreDetailsCheckBox);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Arguments carrying HOST must be set before this runs.
		hostName = getArguments().getString("HOST");
		hostPrefs = getActivity().getSharedPreferences("host_details", Context.MODE_PRIVATE);

		moreDetailsCheckBox.setOnCheckedChangeListener(new MoreDetailsListener(this));

		// A null result means there is no stored entry, so the form stays empty and the name stays
		// editable, as for a new host.
		String hostDetails = hostPrefs.getString(hostName, null);

		if (hostDetails != null) {

			hostNameEditText.setText(hostName);
			hostNameEditText.setEnabled(false);
			// Entries are comma-separated: three parts hold address, port and MAC, while two parts
			// hold address and MAC with port 9 assumed. For example, addr,7,mac shows port 7 and
			// addr,mac shows 9. Any other count leaves the fields empty. Both address fields get
			// parts[0], so either checkbox state shows it.
			String[] parts = hostDetails.split(",");
			if (parts.length == 3) {
				addressEditText.setText(parts[0]);
				port = Integer.parseInt(parts[1]);
				portEditText.setText(parts[1]);
				ipAddressEditText.setText(parts[0]);
				macAddressEditText.setText(parts[2]);
			} else if (parts.length == 2) {
				addressEditText.setText(parts[0]);
				port = 9;
				portEditText.setText("9");
				ipAddressEditText.setText(parts[0]);
				macAddressEditText.setText(parts[1]);
			}

		}

		saveButton.setOnClickListener(new SaveEditClickListener(this));

		// Requires the host activity to be an AppCompatActivity with a support action bar.
		showHomeUp();
	}

	private void showHomeUp() {
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Copies the form into the fields saveHost writes. It returns false right after posting a
	 * toast when the port cannot be parsed or is too large.
	 */
	final boolean isValidInput() {
		hostName = hostNameEditText.getText().toString();
		Log.d("EditHostActivity", hostNameEditText.getText().toString());
		if (moreDetailsCheckBox.isChecked()) {
			address = addressEditText.getText().toString();
		} else {
			address = ipAddressEditText.getText().toString();
		}

		// With the box unchecked, the port field is not read, and port keeps its earlier value
		// from the loaded entry or an earlier call.
		if (moreDetailsCheckBox.isChecked()) {
			if (portEditText.getText().length() > 0) {
				try {
					port = Integer.parseInt(portEditText.getText().toString());
				} catch (NumberFormatException e) {
					handler.post(new PortOutOfRangeNotifier(this));
					return false;
				}
				// Values above 65535 are rejected, as is a number too long for an int.
				if (port > 65535) {
					PortOutOfRangeNotifier portOutOfRangeNotifier = new PortOutOfRangeNotifier(this);
					handler.post(portOutOfRangeNotifier);
					return false;
				}
			} else {
				// An empty port field falls back to 9.
				port = 9;
			}
		}
		Log.d("EditHostActivity", address);

		macAddress = macAddressEditText.getText().toString();
		Log.d("EditHostActivity", macAddressEditText.getText().toString());

		// The || skips isValidIp when the box is checked, so a symbolic address from the detail
		// field is never IP-tested.
		boolean result = moreDetailsCheckBox.isChecked() || InputValidator.isValidIp(address, getActivity(),
				handler);
		// &= always evaluates the MAC check, even when the IP check already failed, so both
		// validators run.
		result &= InputValidator.isValidMac(macAddress, getActivity(), handler);

		return result;
	}

	/**
	 * Stores the values set by isValidInput, so that method must have run first.
	 */
	void saveHost(final boolean isNewHost) {
		// store the host's details in "host_details"
		SharedPreferences.Editor e = hostPrefs.edit();
		e.putString(this.hostName, address + "," + port + "," + macAddress);
		e.commit();

		// add the host to the list in "hosts"
		SharedPreferences prefs = getActivity().getSharedPreferences("hosts",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String hosts = prefs.getString("hosts", "");

		// Only new hosts join the comma-separated list: an empty list becomes pc, and pc becomes
		// pc,laptop. The list is not searched for the name first.
		if (isNewHost) {
			if (hosts.equals("")) {
				editor.putString("hosts", hostName);
			} else {
				hosts += "," + hostName;
				editor.putString("hosts", hosts);
			}
		}
		editor.commit();

		// Both commits have been written before the form is popped and the previous screen
		// returns.
		getActivity().getSupportFragmentManager().popBackStack();
	}

}
