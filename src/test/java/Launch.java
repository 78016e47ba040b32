import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.Welsatra.Girl.Collage.Editor.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is the host. Builds the launcher activity Main through resume, as
 * Android would, and draws its window into target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		View window = Robolectric.buildActivity(Main.class).setup().get().getWindow().getDecorView();
		// Sized from the decor view as setup() laid it out; a zero width or height makes
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The target folder must already exist, or this throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/main.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
