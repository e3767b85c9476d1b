/*
 * Composites one to four profile bitmaps into a single 110×110 ARGB_8888 bitmap and stores it in
 * memoryCache under the caller's id. For each image, buildAvatar picks a slot size and rectangle
 * from the image count and takes an outline from ShapePaths.getShape. It copies that outline and
 * scales it into the slot, then draws a shadow, the image through a BitmapShader, and a stroke
 * along the same outline. The three paints are shared object-level state, and buildAvatar
 * reassigns strokePaint's width and bitmapPaint's shader on every call. memoryCache is lateinit,
 * so it must be assigned before buildAvatar reaches its put.
 */
package kakao.avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Shader
import android.util.LruCache

import kakao.shape.ShapePaths

/**
 * ============================================================
 * AvatarRenderer
 * ============================================================
 *
 * 프로필 아바타를 렌더링하는 엔진
 *
 * 🎯 전체 목표
 * → 프로필 이미지들을 조합해서 하나의 Bitmap 생성
 * → 생성한 Bitmap을 LruCache에 저장
 *
 * 🔥 핵심 특징
 * - ShapePaths → 커스텀 Path 기반 렌더
 * - Rect → 좌표 정의
 * - BitmapShader → 이미지 렌더링
 * - LruCache → 결과 저장
 */
object AvatarRenderer {

    /**
     * 🧠 생성한 Bitmap 캐시
     */
    lateinit var memoryCache: LruCache<Long, Bitmap>

    /**
     * 🎨 그림자 페인트
     */
    private val shadowPaint = Paint().apply {
        // Drawn under each outline shifted 1 pixel down, so only the strip the image does not
        // cover shows as a shadow.
        color = Color.parseColor("#4a000000")
        isAntiAlias = true
    }

    /**
     * 🎨 테두리 페인트
     */
    private val strokePaint = Paint().apply {
        color = Color.parseColor("#0c000000")
        isAntiAlias = true
        // Stroke style traces the outline instead of filling it; buildAvatar sets its width on
        // every call from the display density.
        style = Paint.Style.STROKE
    }

    /**
     * 🎨 Bitmap 그리기 Paint
     */
    private val bitmapPaint = Paint().apply {
        // Its shader is replaced for each image drawn, so after buildAvatar returns it still holds
        // the last image's shader.
        isAntiAlias = true
        isFilterBitmap = true // 확대 시 부드럽게
    }

    /**
     * ------------------------------------------------------------
     * dp → px 변환
     * ------------------------------------------------------------
     */
    fun dpToPx(context: Context, dp: Float): Float {
        // Multiplies by the display density, so at density 3.0, 0.5 dp gives 1.5 px. A 0 dp
        // argument, as buildAvatar passes for the scale margins, gives 0 at any density.
        return dp * context.resources.displayMetrics.density
    }

    /**
     * ============================================================
     * 🔥 핵심 함수
     * ============================================================
     *
     * id: 캐시 키
     * profileImages: 프로필 이미지 리스트
     */
    fun buildAvatar(
        context: Context,
        id: Long,
        profileImages: List<Bitmap>
    ): Bitmap {

        /**
         * ------------------------------------------------------------
         * 1️⃣ 출력 Bitmap 생성
         * ------------------------------------------------------------
         */
        val out = Bitmap.createBitmap(
            110,
            110,
            Bitmap.Config.ARGB_8888
        )

        // All drawing goes into out through this canvas, with slot offsets applied by translate.
        // The stroke width set below truncates to whole pixels: 0.5 dp is 1.5 px at density 3.0
        // and becomes 1, and at density 1.0 it becomes 0, which Paint draws as a hairline.
        val canvas = Canvas(out)

        /**
         * Path 재사용
         */
        val clipPath = Path()

        /**
         * dp → px 변환
         */
        strokePaint.strokeWidth = dpToPx(context, 0.5f).toInt().toFloat()

        /**
         * ------------------------------------------------------------
         * 2️⃣ 이미지 개수만큼 반복
         * ------------------------------------------------------------
         */
        for (i in profileImages.indices) {

            // Paired with the restore after the stroke, so the slot translate below is undone and
            // the next slot is placed from the bitmap's origin again.
            canvas.save() // 상태 저장

            /**
             * ========================================================
             * ✔ Rect 계산
             * ========================================================
             */

            /**
             * 인원 수에 따른 크기 계산
             */
            val avatarSize = when (profileImages.size) {
                // Slot side is a fraction of 110 truncated to an int: 2 images give 68.75 → 68, 3
                // give 57.29 → 57, 4 give 52.70 → 52, and any other count keeps 110. For zero or
                // more than four images the else branch below empties the rect to (0,0,0,0).
                2 -> (110 * 30f / 48f).toInt()
                3 -> (110 * 25f / 48f).toInt()
                4 -> (110 * 23f / 48f).toInt()
                else -> 110
            }

            /**
             * 기본 Rect
             */
            val rect = Rect(0, 0, 110, 110)

            /**
             * 인원 수에 따라 위치 계산
             */
            when (profileImages.size) {

                // A single image keeps the full 0..110 rect.
                1 -> {
                    // 풀사이즈
                }

                2 -> {
                    // 대각선 배치
                    rect.right = avatarSize
                    rect.bottom = avatarSize

                    // With two images the first slot is (0,0,68,68) and the second moves to the
                    // opposite corner, (42,42,110,110), so the two overlap in a 26-pixel square.
                    if (i != 0) {
                        rect.left = 110 - avatarSize
                        rect.top = 110 - avatarSize
                        rect.right = 110
                        rect.bottom = 110
                    }
                }

                3 -> {
                    // 삼각형 배치
                    rect.right = avatarSize
                    rect.bottom = avatarSize

                    // Three images: the top slot is centred at left (110-57)/2 = 26, giving
                    // (26,0,83,57), with (0,53,57,110) bottom-left and (53,53,110,110)
                    // bottom-right. Neighbouring slots overlap by 4 pixels.
                    when (i) {
                        0 -> {
                            // 상단 중앙
                            rect.left = (110 - avatarSize) / 2
                            rect.right = rect.left + avatarSize
                        }
                        1 -> {
                            // 좌하단
                            rect.left = 0
                            rect.top = 110 - avatarSize
                            rect.bottom = 110
                        }
                        2 -> {
                            // 우하단
                            rect.left = 110 - avatarSize
                            rect.top = 110 - avatarSize
                            rect.right = 110
                            rect.bottom = 110
                        }
                    }
                }

                4 -> {
                    // 4분할
                    rect.right = avatarSize
                    rect.bottom = avatarSize

                    // Four images: 52-pixel slots start at (0,0), (58,0), (0,58) and (58,58),
                    // leaving a 6-pixel gap between columns and rows since 2×52 = 104.
                    when (i) {
                        0 -> {
                            // 좌상
                        }
                        1 -> {
                            // 우상
                            rect.left = 110 - avatarSize
                            rect.right = 110
                        }
                        2 -> {
                            // 좌하
                            rect.top = 110 - avatarSize
                            rect.left = 0
                            rect.bottom = 110
                        }
                        3 -> {
                            // 우하
                            rect.left = 110 - avatarSize
                            rect.right = 110
                            rect.top = 110 - avatarSize
                            rect.bottom = 110
                        }
                    }
                }

                else -> {
                    // 지원하지 않는 인원 수
                    rect.setEmpty()
                }
            }

            /**
             * ========================================================
             * ✔ 위치 이동 (translate, 1px 여백)
             * ========================================================
             */
            canvas.translate((rect.left + 1).toFloat(), (rect.top + 1).toFloat())

            /**
             * ========================================================
             * ✔ Shape 선택
             * ========================================================
             */
            val shape = when (profileImages.size) {

                // These ids go to ShapePaths.getShape, where 0 falls to the rounded-square default
                // table. Two images use shape 1 for the first slot and 0 for the second, three use
                // 0, 2 and 3 in order, and every other count uses 0.
                2 -> {
                    // 첫번째만 다른 모양
                    if (i == 0) 1 else 0
                }

                3 -> {
                    when (i) {
                        0 -> 0
                        1 -> 2
                        else -> 3
                    }
                }

                else -> 0
            }

            /**
             * ========================================================
             * ✔ ShapePaths → Path 생성
             * ========================================================
             */
            clipPath.set(ShapePaths.getShape(shape))

            /**
             * ========================================================
             * ✔ Path 스케일링
             * ========================================================
             */
            ShapePaths.scaleToFit(
                path = clipPath,
                width = rect.width() - dpToPx(context, 0f) - 2,
                height = rect.height() - dpToPx(context, 0f) - 2,
                margin = dpToPx(context, 0f)
            )

            /**
             * ========================================================
             * ✔ Shadow 그리기
             * ========================================================
             */
            canvas.save()

            // The canvas already sits at the slot corner plus 1 px, and the outline was scaled to
            // the slot side minus 2 (108 for one image), leaving a 1-pixel inset. This further
            // 1-pixel shift, undone by the restore, moves only the shadow down.
            canvas.translate(0f, 1f)

            // clipPath is a Path.set copy of the cached outline, so the in-place scaling in
            // scaleToFit leaves the Path held by ShapePaths unchanged for later calls.
            canvas.drawPath(clipPath, shadowPaint)

            canvas.restore()

            /**
             * ========================================================
             * ✔ BitmapShader 적용
             * ========================================================
             */
            val matrix = Matrix()

            /**
             * 이미지 크기 조절
             */
            matrix.postScale(
                rect.width() / 110f,
                rect.width() / 110f
            )

            /**
             * ========================================================
             * ✔ 이미지 렌더링
             * ========================================================
             */
            val bitmap = profileImages[i]

            // The local matrix scales both axes by rect.width()/110, so with two images a source x
            // of 110 lands at 68 in slot coordinates. CLAMP repeats edge pixels wherever the
            // outline reaches past the scaled image.
            if (bitmap != null) {

                val shader = BitmapShader(
                    bitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )

                /**
                 * 이미지 매핑
                 */
                shader.setLocalMatrix(matrix)

                // Only this paint carries a shader, so the outline fill below samples the current
                // image while the shadow and stroke stay flat colours.
                bitmapPaint.shader = shader

                /**
                 * Path 형태로 이미지 그리기
                 */
                canvas.drawPath(clipPath, bitmapPaint)

                /**
                 * 테두리 추가
                 */
                canvas.drawPath(clipPath, strokePaint)

                // Closes the save taken at the top of the loop, removing this slot's translate.
                canvas.restore()
            }
        }

        /**
         * ------------------------------------------------------------
         * 3️⃣ LruCache 저장
         * ------------------------------------------------------------
         */
        memoryCache.put(id, out)

        // The returned bitmap is the same instance held in the cache. With an empty list the loop
        // never runs, so a fully transparent 110×110 bitmap is cached and returned.
        return out
    }
}
