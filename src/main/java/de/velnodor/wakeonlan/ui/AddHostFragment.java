/*
 * Form for adding a Wake-on-LAN host: it checks the name, address, optional port and MAC, then
 * writes the host into shared preferences. Views are looked up in onViewCreated, and the
 * preferences and listeners are attached in onActivityCreated. isValidInput fills hostName,
 * hostAddress, port and macAddress, which executeSaveOperation then writes, so each save must
 * follow a validation. When arguments carry IP_ADDRESS and HW_ADDRESS, those fields are prefilled
 * and saving also unwinds the "search" back-stack entry. Results of a magic-packet send arrive
 * through onSuccess and onError and are shown as toasts.
 */
package de.velnodor.wakeonlan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.velnodor.wakeonlan.R;
import de.velnodor.wakeonlan.network.MagicPacketListener;
import de.velnodor.wakeonlan.util.ChangeTracker;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

public class AddHostFragment extends Fragment implements MagicPacketListener {

	private Button trySettingsButton;
	private Button saveHostButton;

	private EditText hostNameEditText;
	EditText ipAddressEditText;
	EditText macAddressEditText;
	EditText hostAddressEditText;
	EditText portEditText;

	TextView ipAddressTextView;
	TextView addressTextView;
	TextView portTextView;
	CheckBox moreDetailsCheckBox;

	String hostAddress;
	private View.OnFocusChangeListener focusListener = new AddHostFocusListener(this);
	String macAddress;
	String hostName;

	SharedPreferences hostDetailsPrefs;

	/**
	 * Port 9 is kept when the details check box is off or its port field is empty. A port parsed
	 * on an earlier attempt stays in this field for later saves.
	 */
	private int port = 9;
	/**
	 * Dismissed and cleared in onPause, so the dialog does not outlive the visible fragment.
	 */
	Dialog duplicateDialog;

	private ChangeTracker changeTracker = new ChangeTracker();

	/**
	 * Four dot-separated groups of one to three digits. It checks shape only, not the 0 to 255
	 * range that validateIp enforces.
	 */
	Pattern ipPattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");

	private TextWatcher addressWatcher = new AddressTextWatcher(this);

	/**
	 * Bound to the looper of the thread that creates the fragment. Runnables posted here show
	 * their toasts on that thread after the current callback returns.
	 */
	Handler handler = new Handler();

	  private void enableHomeButton() {
	        AppCompatActivity activity = (AppCompatActivity) getActivity();
	        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    }

	/**
	 * With the check box off, the IP field supplies the address and must pass validateIp. With it
	 * on, the free address field is taken as typed, and a non-empty port must parse and be at most
	 * 65535. Example: port text "70000" parses, exceeds 65535, posts PortRangeToast and returns
	 * false. The MAC must pass validateMac in every case.
	 */
	final boolean isValidInput() {
		boolean inputsAreValid = true;
		this.hostName = this.hostNameEditText.getText().toString();
		if (this.hostName.length() == 0) {
			// An empty name ends validation here; no other field is read or checked.
			this.handler.post(new HostnameEmptyToast(this));
			inputsAreValid = false;
		}
		else {
			Log.d("AddHostActivity",
					this.hostNameEditText.getText().toString());
			if (!this.moreDetailsCheckBox.isChecked()) {
				this.hostAddress = this.ipAddressEditText.getText().toString();
			}
			else {
				this.hostAddress = this.hostAddressEditText.getText().toString();
			}
			if (this.moreDetailsCheckBox.isChecked()
					&& this.portEditText.getText() != null
					&& this.portEditText.getText().toString().length() > 0) {
				try {
					this.port = Integer.parseInt(this.portEditText.getText().toString());
				}
				catch (NumberFormatException e) {
					handler.post(new PortRangeToast(this));
					return false;
				}
				if (this.port > 65535) {
					PortRangeToast portToast = new PortRangeToast(this);
					handler.post(portToast);
					return false;
				}
			}
			Log.d("AddHostActivity", "Port: " + this.port);
			Log.d("AddHostActivity", this.hostAddress);
			this.macAddress = this.macAddressEditText.getText().toString();
			Log.d("AddHostActivity",
					this.macAddressEditText.getText().toString());
			if (moreDetailsCheckBox.isChecked() || validateIp(this.hostAddress)) {
				inputsAreValid = true;
			}
			else {
				inputsAreValid = false;
			}
			// The &= keeps an address failure, and validateMac still runs, so both an address
			// problem and a MAC problem can each show a toast.
			inputsAreValid &= validateMac(macAddress);

		}
		return inputsAreValid;
	}

	private boolean validateIp(String ipAddress) {
		boolean addressIsValid = true;
		if (!this.moreDetailsCheckBox.isChecked()) {
			String[] addressParts = ipAddress.split("\\.", -1);
			Log.d("AddHostActivity", "ip-split-length: " + addressParts.length);
			if (addressParts.length == 4) {
				for (String currentPart : addressParts) {
					int value;
					try {
						value = Integer.parseInt(currentPart);
					}
					catch (NumberFormatException e) {
						this.showMessage(getString(R.string.illegal_character_ip_address));
						return false;
					}
					if (value < 0 || value > 255) {
						this.showMessage(getString(R.string.incorrect_value) + value);
						return false;
					}
				}
			}
			else {
				// A wrong part count shows its toast at once, not through the handler like the
				// other messages.
				Toast.makeText(this.getActivity(), R.string.incorrect_ip,
						Toast.LENGTH_SHORT).show();
				addressIsValid = false;
			}
		}
		return addressIsValid;
	}

	/**
	 * Needs six colon-separated groups of hex digits, in either case. An empty group fails, but
	 * group length is not checked otherwise, so "0:1:2:3:4:5" passes.
	 */
	private boolean validateMac(String macAddress) {
		boolean macIsCorrect = true;

		// Upper-casing in Locale.US lets lower-case hex digits pass the A to F test. Without a
		// limit, split drops trailing empty strings, so "a:b:c:d:e:f:" still yields six parts.
		String[] parts = macAddress.toUpperCase(Locale.US).split(":");
		if (parts.length == 6 && !Arrays.asList(parts).contains("")) {
			for (String currentPart : parts) {
				for (char currentChar : currentPart.toCharArray()) {
					if (!(currentChar >= '0' && currentChar <= '9')
							&& !(currentChar >= 'A' && currentChar <= 'F')) {
						macIsCorrect = false;
						Toast.makeText(
								this.getActivity(),
								this.getResources().getString(
										R.string.illegal_character_in_mac_address)
										+ currentChar, Toast.LENGTH_SHORT).show();
						// Stops at the first bad character and names it in the toast; for
						// "00:1G:22:33:44:55" it reports G.
						return macIsCorrect;
					}
				}
			}
		}
		else {
			macIsCorrect = false;
			Toast.makeText(this.getActivity(), R.string.mac_was_not_correct,
					Toast.LENGTH_SHORT).show();
		}
		return macIsCorrect;
	}

	/**
	 * Queues the toast on handler instead of showing it during the current call.
	 */
	private void showMessage(String message) {
		ToastMessageRunnable messageThread = new ToastMessageRunnable(this, message);
		handler.post(messageThread);
	}

	/**
	 * Stores "address,port,mac" under the host name in host_details. The name is appended to the
	 * comma-separated "hosts" list only when isNewHost is true.
	 */
	void executeSaveOperation(boolean isNewHost) {
		SharedPreferences.Editor editor = this.hostDetailsPrefs.edit();

		editor.putString(this.hostName, this.hostAddress + ","
				+ this.port + ","
				+ this.macAddress);
		editor.commit();
		SharedPreferences hostPrefs = this.getActivity()
				.getSharedPreferences("hosts", Context.MODE_PRIVATE);
		SharedPreferences.Editor hostEditor = hostPrefs.edit();
		// Read before editing. For an existing host, isNewHost is false and the list stays as it
		// is, so only the details entry above is replaced.
		String hosts = hostPrefs.getString("hosts", "");
		if (isNewHost) {
			// The first host is written without a leading comma; later ones are appended as
			// ",name".
			if (hosts.equals("")) {
				hostEditor.putString("hosts", hostName);
			}
			else {
				hostEditor.putString("hosts", hosts + "," + hostName);
			}
		}
		hostEditor.commit();
		if (this.getArguments() != null && !this.getArguments().isEmpty()) {
			// pops the back stack up to and including the "search" entry
			this.getActivity().getSupportFragmentManager().popBackStack("search", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		else {
			// Without arguments, only the top back-stack entry is popped.
			this.getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.add_host_layout, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstance) {
		this.trySettingsButton = (Button) v.findViewById(R.id.trySettingsButton);
		this.saveHostButton = (Button) v.findViewById(R.id.saveHostButton);
		this.hostNameEditText = (EditText) v.findViewById(R.id.hostNameEditText);
		this.ipAddressEditText = (EditText) v.findViewById(R.id.ipAddressEditText);
		this.macAddressEditText = (EditText) v.findViewById(R.id.macAddressEditText);
		this.hostAddressEditText = (EditText) v.findViewById(R.id.addressEditText);
		this.portEditText = (EditText) v.findViewById(R.id.portEditText);
		this.macAddressEditText.addTextChangedListener(new MacTextWatcher(
				this));

		this.ipAddressTextView = (TextView) v.findViewById(R.id.ipAddressTextView);
		this.addressTextView = (TextView) v.findViewById(R.id.addressTextView);
		this.portTextView = (TextView) v.findViewById(R.id.portTextView);
		this.moreDetailsCheckBox = (CheckBox) v.findViewById(R.id.moreDetailsCheckBox);
		// Prefill happens only when both IP_ADDRESS and HW_ADDRESS are present; if either is
		// missing, both fields stay blank.
		if (this.getArguments() != null && !this.getArguments().isEmpty()) {
			Bundle extras = this.getArguments();

			String ipAddress = extras.getString("IP_ADDRESS");
			String macAddress = extras.getString("HW_ADDRESS");
			if (ipAddress != null && macAddress != null) {
				this.ipAddressEditText.setText(ipAddress);
				this.macAddressEditText.setText(macAddress);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.changeTracker.reset();
		// Fetched here, once the activity is attached; executeSaveOperation writes through this
		// object.
		this.hostDetailsPrefs = this.getActivity().getSharedPreferences("host_details", Context.MODE_PRIVATE);

		this.moreDetailsCheckBox.setOnCheckedChangeListener(new SymbolicModeListener(this));
		this.trySettingsButton.setOnClickListener(new TryHostClickListener(this));
		this.saveHostButton.setOnClickListener(new AddHostClickListener(this));

		this.enableHomeButton();

		// Attached after the prefill in onViewCreated, so a prefilled IP does not reach the
		// address watcher or focus listener. The MAC watcher is added before the prefill and does
		// see it.
		this.ipAddressEditText.addTextChangedListener(addressWatcher);
		this.ipAddressEditText.setOnFocusChangeListener(focusListener);
	}

	@Override
	public void onError(Exception exception) {
		// The exception message is appended to the localized error text; a null message shows as
		// "null".
		this.showMessage(getString(R.string.error_occurred)
				+ exception.getMessage());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSuccess() {
		this.showMessage(getString(R.string.success));
	}

	@Override
	public void onPause() {
		if (this.duplicateDialog != null) {
			this.duplicateDialog.dismiss();
			this.duplicateDialog = null;
		}
		super.onPause();
	}
}
