/*
 * Builds closed outline Paths from fixed point tables and scales them to a target size. getShape
 * maps a type id to a table, traces it as a moveTo followed by cubic segments and caches the Path
 * per id. Later calls get that same cached instance back, so callers that transform it must work
 * on a copy, as buildAvatar does with Path.set. scaleToFit then stretches a path in place so its
 * bounds become a square of the smaller of width and height, shifted by margin.
 */
package kakao.shape

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.SparseArray

import kotlin.math.min

object ShapePaths {
    /**
     * Keyed by type id; unknown ids all build the default table but each is cached under its own
     * key.
     */
    private val cache = SparseArray<Path>() // 캐시

    /**
     * Tables hold a start point plus three points per curve: shapeOne has 19 points, giving 6
     * curves in a roughly 0..384 box.
     */
    private val shapeOne = arrayOf(
        PointF(383.816f, 206.345f), PointF(270.335f, 215.99f), PointF(215.891f, 271.217f),
        PointF(206.341f, 383.816f), PointF(201.668f, 383.939f), PointF(196.888f, 383.999f), PointF(192f, 383.999f),
        PointF(50.667f, 383.999f), PointF(0f, 333.332f), PointF(0f, 191.999f), PointF(0f, 55.999f), PointF(50.6667f, -0.001f),
        PointF(192f, -0.001f), PointF(333.333f, -0.001f), PointF(384f, 50.6657f), PointF(384f, 191.999f),
        PointF(384f, 196.889f), PointF(383.939f, 201.67f), PointF(383.816f, 206.344f)
    )

    /**
     * 19 points give 6 curves, but they reach only x = 350 on the right.
     */
    private val shapeTwo = arrayOf(
        PointF(189.123f, 0f), PointF(221.469f, 38.9616f), PointF(273.006f, 58.1043f),
        PointF(347.337f, 61.0344f), PointF(330.268f, 94.6682f), PointF(322.234f, 138.05f),
        PointF(322.234f, 191.997f), PointF(322.234f, 250.41f), PointF(330.997f, 296.041f),
        PointF(350f, 330.369f), PointF(320.604f, 368.401f), PointF(270.148f, 384.001f),
        PointF(191.806f, 384.001f), PointF(50.616f, 384.001f), PointF(0f, 333.333f),
        PointF(0f, 191.998f), PointF(0f, 56.86f), PointF(49.9738f, 0.71f), PointF(189.123f, 0.001f)
    )
    private val shapeTwoTail = arrayOf(PointF(384f, 191.997f))

    private val shapeThree = arrayOf(
        PointF(194.686f, 0f), PointF(333.976f, 0.642036f), PointF(384f, 51.5603f),
        PointF(384f, 191.997f), PointF(384f, 333.333f), PointF(333.333f, 384f),
        PointF(192f, 384f), PointF(50.667f, 384f), PointF(0f, 333.333f),
        PointF(0f, 191.997f), PointF(0f, 134.912f), PointF(8.92644f, 91.921f),
        PointF(29.7373f, 61.25f), PointF(107.69f, 59.2053f), PointF(161.362f, 40.0991f),
        PointF(194.686f, -0.0002f)
    )

    /**
     * 19 points give 6 curves on a 0..32 scale; the leftmost point is at x ≈ 5.03.
     */
    private val shapeFour = arrayOf(
        PointF(5.0295334f, 29.660559f), PointF(7.855174f, 27.023523f), PointF(9f, 22.659832f),
        PointF(9f, 16f), PointF(9f, 9.340168f), PointF(7.855174f, 4.9764776f),
        PointF(5.0295334f, 2.3394415f), PointF(7.543037f, 0.6952579f), PointF(11.115303f, 0f),
        PointF(16f, 0f), PointF(27.884445f, 0f), PointF(32f, 4.115556f), PointF(32f, 16f),
        PointF(32f, 27.884445f), PointF(27.884445f, 32f), PointF(16f, 32f),
        PointF(11.115303f, 32f), PointF(7.543037f, 31.304743f), PointF(5.0295334f, 29.660559f)
    )

    /**
     * 13 points give 4 curves spanning 0..540 on both axes.
     */
    private val shapeDefault = arrayOf(
        PointF(270f, 540f), PointF(71.251f, 540f), PointF(0f, 468.754f), PointF(0f, 270f),
        PointF(0f, 71.2511f), PointF(71.2511f, 0f), PointF(270f, 0f),
        PointF(468.754f, 0f), PointF(540f, 71.2511f), PointF(540f, 270f),
        PointF(540f, 468.754f), PointF(468.754f, 540f), PointF(270f, 540f)
    )

    //각 도형을 연결하는 함수
    @JvmStatic
    fun getShape(type: Int): Path {
        // A hit returns the shared cached Path itself, not a copy.
        val cached = cache.get(type)
        if (cached != null)
            return cached

        //모양 set
        val points: Array<PointF> = when (type) {
            1 -> shapeOne
            2 -> shapeTwo
            3 -> shapeThree
            4 -> shapeFour
            else -> shapeDefault
        }

        //모양 draw
        val path = Path()
        path.moveTo(points[0].x, points[0].y)
        var i = 1
        // Consumes two control points and an end point per cubicTo, so each table's size must be 1
        // + 3k or the indexing runs past its end.
        while (i < points.size) {
            val control1 = points[i++]
            val control2 = points[i++]
            val end = points[i++]
            path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y)
        }
        // Adds a zero-length contour at (384, 191.997). computeBounds counts it, so type 2's
        // bounds reach x = 384 although its curves stop at 350, and scaleToFit sizes it on a
        // 384-unit width.
        if (type == 2) {
            // draw tail.
            path.moveTo(
                shapeTwoTail[0].x, shapeTwoTail[0].y
            )
            path.lineTo(
                shapeTwoTail[0].x, shapeTwoTail[0].y
            )
        }
        // Likewise, (0, 16) extends shapeFour's bounds left to x = 0 from about 5.03.
        if (type == 4) {
            path.moveTo(0f, 16f)
            path.lineTo(0f, 16f)
        }
        path.close()

        //path cache 저장
        cache.put(type, path)
        return path
    }


    //path 설정
    @JvmStatic
    fun scaleToFit(path: Path, width: Float, height: Float, margin: Float): Path {
        val bounds = RectF()
        val matrix = Matrix()

        // Both axes scale to r = min(width, height), so the result is square whatever the path's
        // aspect ratio. With r = 108, the default shape's 540-unit bounds scale by 0.2. Scaling is
        // about the origin, so any offset of the bounds from (0,0) is scaled too, and margin is
        // added afterwards.
        val r = min(width, height)
        path.computeBounds(bounds, true)

        matrix.setScale(r / bounds.width() * 100f / 100f, r / bounds.height() * 100f / 100f)
        matrix.postTranslate(margin, margin)
        path.transform(matrix)

        return path
    }
}
