package it.aldo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Timer;

import it.aldo.coreUtils.utils;
import it.aldo.database.tbworktime;
import it.aldo.database.userPref;

/**
 * Starts the app as the device would: Activity__Menu, bound to the real service. The service's
 * timer is left unscheduled here (a Timer is already set), so no tick runs behind a test; the
 * service tests schedule it themselves.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;
	protected Activity__Menu menu;
	protected Service__CoreRemoteTimeAtWork service;

	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		Service__CoreRemoteTimeAtWork.timer = new Timer();
		Service__CoreRemoteTimeAtWork.setting = null;
		utils.currentUdienza = null;
		service = Robolectric.buildService(Service__CoreRemoteTimeAtWork.class).create().get();
		ComponentName name = new ComponentName("it.aldo", "it.aldo.Service__CoreRemoteTimeAtWork");
		shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent()));
	}

	@After
	public void stopTimer() {
		if (Service__CoreRemoteTimeAtWork.timer != null) Service__CoreRemoteTimeAtWork.timer.cancel();
	}

	protected Activity__Menu startMenu() {
		menu = Robolectric.buildActivity(Activity__Menu.class).setup().get();
		idle();
		return menu;
	}

	/** Opens drawer row position through its text, as a tap does, and returns the new section. */
	protected Fragment openSection(int position) {
		ListView drawer = (ListView) menu.findViewById(R.id.listaMenu);
		View row = drawer.getAdapter().getView(position, null, drawer);
		row.findViewById(R.id.txtNameOfActivity).performClick();
		idle();
		return content();
	}

	/** Chooses a day in the date picker of the drawer's day row. */
	protected void pickDate(int year, int month, int day) {
		openSection(0);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Presses the positive button of the dialog on screen (the "Yes" of a confirmation). */
	protected static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Types text into a field one key at a time. */
	protected static void type(EditText field, String text) {
		for (char c : text.toCharArray()) field.append(String.valueOf(c));
		idle();
	}

	protected Fragment content() {
		return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Stores an entry as the lists save it (expenses, agenda). */
	protected void store(String day, String tipo, String val) {
		tbworktime t = new tbworktime();
		t.setDay(day);
		t.setTipo(tipo);
		t.setVal(val);
		userPref.salvaNotaSpesaByBean(app, t);
	}

	protected void setting(String tipo, String val) {
		userPref.salvaDay(app, "setting", val, tipo);
	}
}
