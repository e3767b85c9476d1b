/*
 * Process-wide mutable state; a value of 0 means no back press has been recorded yet.
 */
package kr.ixberen.tdmarket.util.`object`

object Constant {
    // 마지막으로 뒤로가기를 누른 시각 (ms)
    var backPressedTime = 0L
}
