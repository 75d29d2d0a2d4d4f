package it.aldo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: starts the app in its host (mvn test -Dtest=Launcher), prints the title and the
 * drawer's rows, and writes a picture of the screen with the drawer open to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher extends AppTestBase {

	@Test
	public void start() throws Exception {
		startMenu();
		System.out.println("Title: " + menu.getSupportActionBar().getTitle());
		ListView drawer = (ListView) menu.findViewById(R.id.listaMenu);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			View row = drawer.getAdapter().getView(i, null, drawer);
			System.out.println("Drawer: " + ((TextView) row.findViewById(R.id.txtNameOfActivity)).getText());
		}
		((DrawerLayout) menu.findViewById(R.id.contenitore_drawer_layout)).openDrawer(drawer);
		idle();
		View screen = menu.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/screen.png");
	}
}
