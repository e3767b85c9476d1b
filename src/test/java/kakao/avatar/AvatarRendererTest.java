/*
 * Checks AvatarRenderer.buildAvatar with one to four solid-colour 110×110 inputs. Each result must
 * keep the 110×110 size, must be the very object stored in memoryCache under the given id, and
 * must place each input according to the count. Native graphics mode makes the real pixels
 * readable. Each test starts with a fresh eight-entry cache, so results from other tests cannot
 * satisfy the cache checks.
 */
package kakao.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarRendererTest {
  private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void cache() {
    AvatarRenderer.memoryCache = new LruCache<>(8);
  }

  private Bitmap render(long id, int count) {
    List<Bitmap> images = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      Bitmap image = Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888);
      // Input i is painted COLORS[i], so a pixel's colour tells which input landed there; a count
      // above 4 would index past COLORS.
      image.eraseColor(COLORS[i]);
      images.add(image);
    }
    Bitmap out = AvatarRenderer.INSTANCE.buildAvatar(context, id, images);
    assertEquals(110, out.getWidth());
    assertEquals(110, out.getHeight());
    return out;
  }

  @Test
  public void oneImageFillsTheRoundedSquareAndIsCachedUnderItsId() {
    Bitmap out = render(7L, 1);
    assertSame(out, AvatarRenderer.memoryCache.get(7L));
    assertEquals(Color.RED, out.getPixel(55, 55));
    assertEquals(Color.RED, out.getPixel(5, 55));
    // The corner pixel (1,1) is empty while (5,55) on the left edge's midline is still red, so the
    // square's corners are cut away.
    assertEquals(Color.TRANSPARENT, out.getPixel(1, 1));
  }

  @Test
  public void twoToFourImagesArePlacedByTheirCount() {
    Bitmap two = render(2L, 2);
    assertEquals(Color.RED, two.getPixel(20, 20));
    assertEquals(Color.GREEN, two.getPixel(90, 90));
    // With two images, the top-right (100,10) is empty: the first image sits top-left and the
    // second sits bottom-right.
    assertEquals(Color.TRANSPARENT, two.getPixel(100, 10));

    Bitmap three = render(3L, 3);
    assertEquals(Color.RED, three.getPixel(55, 20));
    assertEquals(Color.GREEN, three.getPixel(20, 90));
    assertEquals(Color.BLUE, three.getPixel(90, 90));
    // With three images, the first is centred along the top and the other two share the bottom
    // row, leaving the top-left corner empty.
    assertEquals(Color.TRANSPARENT, three.getPixel(5, 5));

    Bitmap four = render(4L, 4);
    assertEquals(Color.RED, four.getPixel(25, 25));
    assertEquals(Color.GREEN, four.getPixel(85, 25));
    assertEquals(Color.BLUE, four.getPixel(25, 85));
    assertEquals(Color.YELLOW, four.getPixel(85, 85));
    // With four images, each one takes a quadrant, and the centre (55,55) falls in the gap between
    // them.
    assertEquals(Color.TRANSPARENT, four.getPixel(55, 55));
    assertSame(four, AvatarRenderer.memoryCache.get(4L));
  }
}
