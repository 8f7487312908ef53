/*
 * Drives gift sending end to end against the stub server as member 3701. In a chat it goes from
 * the panel's balance and gift list, through a paid gift and a refused one that opens the rose
 * shop, to the receiver's page and her gift records; in two live rooms and a PK room it covers the
 * balance, the confirm dialog, the 连击 ring, the banner and the receiver picker. Beyond behaviour
 * it checks what is drawn: bounds, overlaps and text contrast read from rendered bitmaps. The
 * stub's MoneyArea and MessageArea keep balances, gifts and messages across steps, so later checks
 * depend on earlier spends.
 */
package com.daltavia.ui.gift

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.message.db.AppDatabaseHolder
import com.daltavia.app.App
import com.daltavia.base.service.DaltaviaService
import com.daltavia.business.gift.common.widget.GiftRecyclerViewPager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.doSaveFile
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.live.LiveDiscoveryTest
import com.daltavia.ui.live.LiveRoomsTest
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.testing.Finger
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.pay.PayRoseProductActivity
import java.time.Duration
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacyManager
import server.MessageArea
import server.MoneyArea
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GiftTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set before any test runs, so code that reads java.vm.name sees the device VM's name.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun logIn() {
        StubServer.start()
        PrivacyManager.agreePrivacy()
        val register = Register().apply {
            user_id = "3701"
            member_id = "3701"
            token = "token-3701"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)
        // The register is also written out through doSaveFile, besides being saved in the
        // current-member store.
        register.doSaveFile()
    }

    @After
    fun tearDown() {
        ExtCurrentMember.resetCurrentMember()
        // The Koin context is global, so it is stopped between tests.
        stopKoin()
    }

    @Test
    fun aGiftSentInAChatLowersTheBalanceAndShowsInTheRecords() {
        val app = RuntimeEnvironment.getApplication()
        // 3701 gets a paid 60-rose order, which is the balance the panel must show; 3703 gets one
        // too, so it can send the gift below.
        MoneyArea.markPaid(MoneyArea.order("3701", "p_rose_60", "alipay"))
        MoneyArea.markPaid(MoneyArea.order("3703", "p_rose_60", "alipay"))
        // An earlier gift from 3703 to 3702 gives her records a second giver besides 3701.
        MoneyArea.sendGift("3703", "3702", 1, 1, "conversation", "")
        // The message from 3702 opens the conversation on the server, and its id links the local
        // rows below.
        val conversationId = MessageArea.send("3702", "3701", "你好")["conversation_id"] as String
        val db = AppDatabaseHolder.getDatabaseFor(app)
        // The conversation and 3702's name go straight into the local database, so the chat screen
        // has them without a sync.
        db.memberDao.insertConversations(listOf(V2ConversationBean().apply {
            id = conversationId
            user_id = "3702"
            conversation_type = ConversationType.NORMAL
        }))
        db.msgDao.insertMessageMember(MessageMember().apply { id = "3702"; nick_name = "Lina" })

        // The main screen's start starts the IM service, which brings what the other member writes.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Started services are taken until the IM service's turns up; the sequence ends at null,
        // and first throws if that service never appears.
        val im = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == DaltaviaService::class.java.name }
        Robolectric.buildService(DaltaviaService::class.java, im).create().startCommand(0, 1)
        // Drains the activities started so far, so that later nextStartedActivity calls return
        // only what this test's taps start.
        while (shadowOf(app).nextStartedActivity != null) continue

        val intent = Intent(app, MessageUI::class.java).putExtra("conversation_id", conversationId).putExtra("sync", false)
        val ui = Robolectric.buildActivity(MessageUI::class.java, intent).setup().get()
        idleUntil { ui.messagePresenter != null }
        val buttons = ui.findViewById<RecyclerView>(R.id.top_recyclerView)
        // The second button of the top row opens the gift panel found below, and it is tapped only
        // once it is bound.
        idleUntil { buttons.findViewHolderForAdapterPosition(1) != null }
        Finger.tap(buttons.findViewHolderForAdapterPosition(1)!!.itemView)

        // The panel lists the server's gifts and the member's roses.
        val panel = find(ui.window.decorView, SendGiftsView::class.java)!!
        val gifts = find(panel, GiftRecyclerViewPager::class.java)!!
        val roses = panel.findViewById<TextView>(R.id.daltavia_item_gift_amount)
        // Waits until the gifts have loaded and the balance reads 60, from the rose order paid
        // above.
        idleUntil { (gifts.adapter?.itemCount ?: 0) > 0 && roses.text.toString() == "60" }
        // Each position is scrolled to and bound in turn, because a RecyclerView binds only the
        // items near the screen.
        val names = (0 until gifts.adapter!!.itemCount).flatMap { p -> giftItem(gifts, p)?.let { texts(it) } ?: emptyList() }
        assertTrue(names.toString(), names.containsAll(listOf("玫瑰", "爱心", "跑车", "城堡")))
        assertEquals("60", roses.text.toString())

        // The panel, once it has slid in, is one block at the bottom of the window on an opaque ground of its own: nothing of the
        // chat is drawn inside it, its parts lie within it, and 充值 reads on its ground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val window = ui.window.decorView
        val body = panel.findViewById<View>(R.id.daltavia_item_gift_bottom)
        val block = drawnAt(body)
        // The block must span the full width and end at the window's bottom edge.
        assertEquals(Rect(0, block.top, window.width, window.height), block)
        // Pixels of the block's area from a drawing of the whole window, row by row, with the
        // block's width as the stride.
        val screen = IntArray(block.width() * block.height()).also {
            Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).apply { window.draw(Canvas(this)) }
                .getPixels(it, 0, block.width(), block.left, block.top, block.width(), block.height())
        }
        // The body drawn on its own over magenta: any pixel it leaves see-through shows magenta
        // there instead of the chat.
        val alone = IntArray(screen.size).also {
            Bitmap.createBitmap(body.width, body.height, Bitmap.Config.ARGB_8888).apply { Canvas(this).run { drawColor(Color.MAGENTA); body.draw(this) } }
                .getPixels(it, 0, body.width, 0, 0, body.width, body.height)
        }
        // Indices of the pixels that differ; the message turns the first one into (x, y), so index
        // 2165 at a width of 1080 is (5, 2).
        val through = screen.indices.filter { screen[it] != alone[it] }
        assertTrue("${through.size} px of the chat show through, first at ${through.firstOrNull()?.let { it % body.width to it / body.width }}", through.isEmpty())
        // Every shown leaf of the panel must lie inside the block.
        for (part in leaves(panel)) assertTrue("${part.javaClass.simpleName} ${(part as? TextView)?.text} at ${drawnAt(part)}", block.contains(drawnAt(part)))
        val buy = panel.findViewById<TextView>(R.id.buy_rose)
        // The button's ground is read from its background drawable alone, at pixel (1, 1).
        val ground = Bitmap.createBitmap(buy.width, buy.height, Bitmap.Config.ARGB_8888).also { buy.background.draw(Canvas(it)) }.getPixel(1, 1)
        assertTrue("充值: ${contrast(buy.currentTextColor, ground)}", contrast(buy.currentTextColor, ground) >= 4.5)
        // The receiver line's name and 资料卡 read on the panel's ground drawn behind them (colours that also read on the rooms' #222222).
        for (word in listOf(R.id.targetNick, R.id.textMemberInfo).map { panel.findViewById<TextView>(it) }) {
            val at = drawnAt(word)
            // A pixel of the magenta-backed body just inside the word's top-right corner, moved
            // from window to body coordinates: row at.top + 1 − block.top, column at.right − 2 −
            // block.left.
            val behind = alone[(at.top + 1 - block.top) * body.width + at.right - 2 - block.left]
            assertTrue("${word.text}: ${contrast(word.currentTextColor, behind)}", word.isShown && contrast(word.currentTextColor, behind) >= 3.0)
        }

        Finger.tap(clickable(gifts, "爱心"))
        idleUntil { ShadowDialog.getLatestDialog() != null }
        // The confirm dialog's button must be shown and reach 4.5:1 on its drawn ground.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.positiveButton).let { assertTrue("确认: ${readsOn(it)}", it.isShown && readsOn(it) >= 4.5) }
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton))
        // The balance falls from 60 to 50, so the 爱心 gift costs 10, and the server's balance must
        // agree.
        idleUntil { roses.text.toString() == "50" }
        assertEquals("50", roses.text.toString())
        assertEquals(50, MoneyArea.roses("3701"))

        // A gift past the roses left is not sent: the rose shop opens instead.
        Finger.tap(clickable(gifts, "跑车"))
        // 跑车 costs more than the 50 roses left, so the shop opens instead of a confirm dialog and
        // the balance stays the same.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(PayRoseProductActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals(50, MoneyArea.roses("3701"))

        // The back key closes the panel, and the receiver's avatar in the chat opens her page, whose gift line shows the gifts she received.
        ui.onBackPressed()
        // One second lets the panel finish closing before its visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, panel.visibility)
        val messages = ui.findViewById<RecyclerView>(R.id.recyclerView)
        // A new message from 3702 gives a row whose avatar can be tapped.
        MessageArea.send("3702", "3701", "谢谢你的爱心")
        idleUntil { texts(messages).contains("谢谢你的爱心") }
        val row = (0 until messages.childCount).map { messages.getChildAt(it) }.first { texts(it).contains("谢谢你的爱心") }
        Finger.tap(row.findViewById<View>(R.id.iv_head))
        val member = Robolectric.buildActivity(MemberDetailActivityWapper::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = member.supportFragmentManager.findFragmentById(R.id.fl_member_detail_container)!!.requireView()
        val giftLine = page.findViewById<View>(R.id.rl_gifts)
        val received = page.findViewById<RecyclerView>(R.id.rv_gift)
        idleUntil { giftLine.isShown && (received.adapter?.itemCount ?: 0) > 0 }
        // Her two gifts are 3703's earlier one and 3701's 爱心.
        assertEquals(2, received.adapter!!.itemCount)
        // Both gifts are drawn side by side in the line, each a picture's size.
        assertTrue((0 until 2).map { received.getChildAt(it) }.all { it.height >= 24 && it.right <= received.width })

        // Its line opens the gift records, which list both givers, the most roses first.
        Finger.tap(giftLine)
        // Drains every started activity; the first must be the records screen, and the whole list
        // goes into the message if it is not.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(opened.toString(), V2GiftGivingDetailActivity::class.java.name, opened.firstOrNull()?.component?.className)
        val records = Robolectric.buildActivity(V2GiftGivingDetailActivity::class.java, opened.first()).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.daltavia_giving_recycler_view)
        // Waits for both givers, then for the second row to be bound.
        idleUntil { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(2, list.adapter!!.itemCount)
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        // Rows keep only their non-empty shown texts: 3701 with 10 comes before 3703 with 1.
        assertEquals(listOf("用户3701", "10"), texts(list.findViewHolderForAdapterPosition(0)!!.itemView).filter { it.isNotEmpty() })
        assertEquals(listOf("用户3703", "1"), texts(list.findViewHolderForAdapterPosition(1)!!.itemView).filter { it.isNotEmpty() })
    }

    @Test
    fun aGiftSentInALiveRoomLowersTheBalanceAndShowsInTheRoom() {
        // Only 3701 is paid here: 60 roses for both rooms, with the first room's spend carried
        // into the second.
        MoneyArea.markPaid(MoneyArea.order("3701", "p_rose_60", "alipay"))
        // As the app goes in, from the 直播 tab: 陈静's card, the matchmaker room 501; the party list's seven-seat room.
        val matchmaker = {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("live_love")!!)
            Finger.tap(LiveDiscoveryTest.waitForList(main).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.video1))
            shadowOf(main).nextStartedActivity
        }
        // The intent for the seven-seat room comes from the live rooms test's helper.
        val sevenSeat = { LiveRoomsTest.partyRoom("孙悦的七人房")!! }
        // Each triple gives the way to get the room's intent, the id of its input bar, and the
        // banner's words, or null where no banner is checked.
        for ((enter, input, banner) in listOf(Triple(matchmaker, R.id.msgInput, null), Triple(sevenSeat, R.id.roomMsgInputView, listOf("用户3701", "送给孙悦", "X1")))) {
            // The balance on entry: 60 in room 501, then 50 in the seven-seat room after the 10
            // spent in the first.
            val had = MoneyArea.roses("3701")
            val controller = Robolectric.buildActivity(BaseLiveRoomActivity::class.java, enter()).setup()
            val room = controller.get()
            val button = room.findViewById<View>(input).findViewById<View>(R.id.btnGift)
            // Idles up to 100 rounds while the gift button is hidden; Finger.tap below fails if it
            // never shows.
            for (i in 0 until 100) if (!button.isShown) LiveRoomsTest.idle(1)
            // The bar's 送花 reads on the ground drawn behind it.
            val rose = leaves(room.findViewById<View>(input).findViewById(R.id.btnSingleRose)).filterIsInstance<TextView>().first { it.text.toString() == "送花" }
            assertTrue("送花: ${readsOn(rose)}", readsOn(rose) >= 4.5)
            Finger.tap(button)

            // The room's panel lists the server's gifts and the member's roses; a gift confirmed there is paid from them.
            val panel = find(room.window.decorView, SendGiftsView::class.java)!!
            val gifts = find(panel, GiftRecyclerViewPager::class.java)!!
            val roses = panel.findViewById<TextView>(R.id.daltavia_item_gift_amount)
            // The panel must show the balance the room was entered with.
            idleUntil { (gifts.adapter?.itemCount ?: 0) > 0 && roses.text.toString() == "$had" }
            assertTrue(roses.isShown)
            assertEquals("$had", roses.text.toString())
            // Room 501's panel reads 加好友，即可私信 on its ground; the seven-seat panel's receiver is picked with 换人 by finger.
            if (enter === sevenSeat) pickReceiver(panel, "孙悦")
            else panel.findViewById<TextView>(R.id.sendGiftDesc).takeIf { it.isShown }?.let { assertTrue(contrast(it.currentTextColor, Color.parseColor("#222222")) >= 4.5) }
            Finger.tap(clickable(gifts, "爱心"))
            // The price is confirmed once; its 不再提示, ticked, lets later gifts go at a tap.
            val spend = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.positiveButton) != null } }
            // Waits for either the confirm dialog or the spent balance, since the dialog may not
            // come.
            idleUntil { spend() != null || roses.text.toString() == "${had - 10}" }
            spend()?.let { Finger.tap(it.findViewById(R.id.positiveButton)) }
            idleUntil { roses.text.toString() == "${had - 10}" }
            assertEquals("${had - 10}", roses.text.toString())
            assertEquals(had - 10, MoneyArea.roses("3701"))
            // The room shows the gift's 连击 ring over it, to send another; the seven-seat room also the gift's banner: who sent it, to whom, how many.
            val again = (clickable(gifts, "爱心").parent as View).findViewById<View>(R.id.repeatClickView)
            assertTrue("连击 is ${again.width}x${again.height} px", again.isShown && again.width >= 24 && again.height >= 24)
            banner?.let { room.findViewById<View>(R.id.view_rose_effect).run { assertTrue(isShown && LiveRoomsTest.drawnApart(this).containsAll(it)); assertRow(this, it, room.findViewById(input), room.findViewById(R.id.layout_live_operation)) } }
            // Each room is torn down before the next one is entered.
            controller.pause().stop().destroy()
        }
        // The PK room's panel stands over the room's chat, a line sent there first: its 经典 tab takes a finger.
        val pk = Robolectric.buildActivity(BaseLiveRoomActivity::class.java, LiveRoomsTest.partyRoom("王磊的PK房")!!).setup()
        val gift = pk.get().findViewById<View>(R.id.msgInput).findViewById<View>(R.id.layout_gift)
        for (i in 0 until 100) if (!gift.isShown) LiveRoomsTest.idle(1)
        // Opens the PK room's text input, sends a line and waits for the input row to hide before
        // the gift button is tapped.
        Finger.tap(pk.get().findViewById<View>(R.id.msgInput).findViewById(R.id.live_pk_bottom_edit_bt))
        pk.get().findViewById<View>(R.id.live_pk_input_ll).run { findViewById<EditText>(R.id.live_input_edit_et).setText("今晚谁能赢"); Finger.tap(findViewById(R.id.live_input_send_bt)) }
        for (i in 0 until 100) if (pk.get().findViewById<View>(R.id.live_pk_input_ll).isShown) LiveRoomsTest.idle(1)
        Finger.tap(gift)
        val pkPanel = find(pk.get().window.decorView, SendGiftsView::class.java)!!
        idleUntil { (find(pkPanel, GiftRecyclerViewPager::class.java)?.adapter?.itemCount ?: 0) > 0 }
        Finger.tap(pkPanel.findViewById(R.id.tvClassicTab))
        assertTrue(pkPanel.findViewById<View>(R.id.classicTab).isShown)
        pk.pause().stop().destroy()
    }

    /**
     * The rectangle the view covers, in window coordinates.
     */
    private fun drawnAt(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    /**
     * Shown views of non-zero size that have no children; a hidden or empty group prunes its whole
     * subtree.
     */
    private fun leaves(view: View): List<View> = when {
        !view.isShown || view.width == 0 || view.height == 0 -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { leaves(view.getChildAt(it)) }
        else -> listOf(view)
    }

    /**
     * The ratio of the lighter colour's relative luminance to the darker's, each plus 0.05,
     * ranging from 1 to 21; black on white gives 1.05 / 0.05 = 21.
     */
    private fun contrast(a: Int, b: Int): Double {
        val (x, y) = listOf(a, b).map { Color.luminance(it) + 0.05 }
        return maxOf(x, y) / minOf(x, y)
    }

    // The contrast of a word with the window's pixel drawn just inside its top-left corner, behind it.
    private fun readsOn(word: TextView): Double {
        // The whole window is drawn again on each call.
        val window = word.rootView
        val at = drawnAt(word)
        val ground = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }.getPixel(at.left + 1, at.top + 1)
        return contrast(word.currentTextColor, ground)
    }

    /**
     * Scrolls the position into view and waits for it to bind; returns null if it never binds
     * within idleUntil's limit.
     */
    private fun giftItem(gifts: RecyclerView, position: Int): View? {
        gifts.scrollToPosition(position)
        idleUntil { gifts.findViewHolderForAdapterPosition(position) != null }
        return gifts.findViewHolderForAdapterPosition(position)?.itemView
    }

    /**
     * The layout of the first gift item whose shown texts include the text; items are bound in
     * order, and first throws if none matches.
     */
    private fun clickable(gifts: RecyclerView, text: String): View =
            (0 until gifts.adapter!!.itemCount).asSequence().mapNotNull { giftItem(gifts, it) }.first { texts(it).contains(text) }
                    .findViewById(R.id.daltavia_item_gift_layout)

    /**
     * Depth-first search that checks the view itself, then its children in order, and returns the
     * first match or null.
     */
    private fun <T> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /**
     * Only shown TextViews count, so hidden labels never match.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Up to 100 rounds of drain, check and a 100 ms sleep, about 10 s in all; on timeout it
     * returns without failing, so the next assertion reports the problem.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    // 换人 lists the room's people side by side, each with her name and a tick, all within the sheet; the receiver's tick
    // goes hollow and filled again at taps on her card, and 确定 names her in the panel.
    private fun pickReceiver(panel: SendGiftsView, name: String) {
        Finger.tap(panel.findViewById(R.id.ll_switch))
        val sheet = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.gif_recycler_view) != null }?.window?.decorView }
        val list = { sheet()?.findViewById<RecyclerView>(R.id.gif_recycler_view) }
        val rows = { list()?.let { l -> (0 until l.childCount).map { l.getChildAt(it) } } ?: emptyList() }
        idleUntil { rows().isNotEmpty() }
        // Every row must be laid out at once: the list's child count must equal the adapter's item
        // count.
        assertEquals(list()!!.adapter!!.itemCount, rows().size)
        for (row in rows()) {
            val nick = row.findViewById<TextView>(R.id.tv_name)
            val tick = row.findViewById<View>(R.id.iv_check)
            assertTrue("${nick.text} at ${drawnAt(row)}, tick ${tick.width}x${tick.height}", nick.isShown && nick.width > 0 &&
                    tick.width >= 12 && tick.height >= 12 && Rect(0, 0, sheet()!!.width, sheet()!!.height).contains(drawnAt(row)))
        }
        assertTrue(listOf(R.id.view_select_all, R.id.iv_select_all).map { sheet()!!.findViewById<View>(it) }.all { it.isShown && it.height >= 20 })
        assertEquals("确定", sheet()!!.findViewById<TextView>(R.id.tv_submit).text.toString())
        val card = { rows().first { it.findViewById<TextView>(R.id.tv_name).text.toString() == name } }
        // The colour at the tick's centre in the card's own drawing.
        val tickDrawn = {
            val row = card()
            val tick = row.findViewById<View>(R.id.iv_check)
            Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888).also { row.draw(Canvas(it)) }.getPixel((tick.left + tick.right) / 2, (tick.top + tick.bottom) / 2)
        }
        val ticked = tickDrawn()
        Finger.tap(card().findViewById(R.id.const_bg))
        // 100 ms lets the tick's change take effect before it is drawn again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(tickDrawn() != ticked)
        Finger.tap(card().findViewById(R.id.const_bg))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(ticked, tickDrawn())
        Finger.tap(sheet()!!.findViewById(R.id.tv_submit))
        // Waits for the sheet to close, after which the panel must name the receiver.
        idleUntil { sheet() == null }
        assertTrue(sheet() == null && panel.findViewById<TextView>(R.id.targetNick).run { isShown && text.toString() == name })
    }

    // A banner row: its texts side by side on one line, readable on its ground, inside the window and over no
    // control of the room's bottom bar.
    private fun assertRow(banner: View, words: List<String>, vararg bar: View) {
        // Checks the banner's content row, not the whole banner.
        val row = banner.findViewById<View>(R.id.content)
        val at = drawnAt(row)
        val texts = words.map { w -> leaves(row).filterIsInstance<TextView>().first { it.text.toString() == w } }
        // The ground is the row's own drawing at pixel (1, 1).
        val ground = Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888).also { row.draw(Canvas(it)) }.getPixel(1, 1)
        // One line means centres within 2 px of each other vertically; side by side means each
        // text ends at or before the next one begins, in the order given.
        assertTrue(texts.map { drawnAt(it) }.toString(), texts.map { drawnAt(it).centerY() }.let { it.max() - it.min() <= 2 } && texts.zipWithNext().all { (a, b) -> drawnAt(a).right <= drawnAt(b).left })
        for (text in texts) assertTrue("${text.text}: ${contrast(text.currentTextColor, ground)}", contrast(text.currentTextColor, ground) >= 4.5 && at.contains(drawnAt(text)))
        assertTrue("$at", Rect(0, 0, banner.rootView.width, banner.rootView.height).contains(at))
        // No shown leaf of any bar view may intersect the row.
        for (control in bar.flatMap { leaves(it) }) assertTrue("$at over ${drawnAt(control)}", !Rect.intersects(at, drawnAt(control)))
    }
}
