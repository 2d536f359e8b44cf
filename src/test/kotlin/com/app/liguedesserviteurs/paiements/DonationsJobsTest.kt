/*
 * End-to-end Robolectric tests of the donation screens: submitting a payment with a photographed
 * receipt, queueing it offline, caching exchange rates, browsing one's own and the members'
 * payments, editing and deleting one, and filtering, exporting and sharing reports. Each test
 * starts from a freshly reset server and drives the app through Device as a user would. It then
 * checks both what the screen shows and what reached the server's donationReports and media. The
 * private helpers split into the user's steps (opening screens, filling the form, photographing a
 * receipt, ageing the rate cache) and readers of the screen, which normalise French number spacing
 * and sample image pixels.
 */
package com.app.liguedesserviteurs.paiements

import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.liguedesserviteurs.AppDatabase
import com.app.liguedesserviteurs.R
import com.app.liguedesserviteurs.ReportingMenuFragment
import com.app.liguedesserviteurs.meeting.takePhoto
import com.app.liguedesserviteurs.paiements.ui.donations.FullscreenImageDialog
import com.app.liguedesserviteurs.paiements.ui.donations.MemberDonationsFragment
import com.app.liguedesserviteurs.paiements.ui.donations.MyDonationsFragment
import com.app.liguedesserviteurs.paiements.ui.donations.SubmitDonationFragment
import com.app.liguedesserviteurs.paiements.ui.donations.reports.DonationReportFragment
import com.app.liguedesserviteurs.png
import com.app.liguedesserviteurs.shownFragment
import com.app.liguedesserviteurs.startAndLogIn
import host.Device
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.apache.poi.ss.usermodel.WorkbookFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import replacement.Server
import replacement.State

/** The donations jobs, from the app's start against the replacement server (seed: stubs/server/seed.json). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DonationsJobsTest {

    @get:Rule val device = Device()
    /**
     * Set in seed before each test. Tests compare against its lists directly, for example
     * donationReports.size.
     */
    private lateinit var server: State

    @Before fun seed() {
        server = Server.reset()
    }

    /**
     * At a rate of 2800 CDF per USD, 10 USD converts to 28,000 CDF, which is the amount the server
     * must receive.
     */
    @Test fun submitDonationWithReceipt() {
        openSubmitForm()
        fillForm("10", "USD", "Base Nº12 - Kinshasa")
        assertConverted("~ 28,000 CDF")
        val photo = attachReceipt()
        // 0xE65100 is the solid colour of the photo attachReceipt makes, so seeing it on the
        // button means the receipt is attached.
        device.waitUntil("the receipt in the form") { shows(R.id.btnChooseReceiptImage, 0xE65100) }
        device.screenshot("donations-1-submit-form")
        device.click(R.id.btnSubmitDonation)

        waitFor<MyDonationsFragment>()
        // The server holds six reports to start with, as the refused-submit test asserts, so a
        // seventh is this submission.
        device.waitUntil("the report on the server") { server.donationReports.size == 7 }
        val sent = server.donationReports.last()
        // "Base Nº12 - Kinshasa" is sent split into base_numero 12 and ville Kinshasa. The amount
        // and amount_in_cdf are both the 28000 converted value.
        assertEquals(listOf("1", "USD", "10.0", "28000.0", "28000.0", "12", "Kinshasa"),
            listOf("user_id", "currency", "original_amount", "amount", "amount_in_cdf", "base_numero", "ville").map { sent[it].asString })
        val receipt = server.media.last()
        assertEquals(receipt.url("wordpress-site.example"), sent["receipt_image_url"].asString)
        // The bytes uploaded as media must be exactly the photo the camera wrote.
        assertTrue(receipt.bytes().contentEquals(photo))
        device.waitUntil("the new report in My donations") { plain(text(R.id.tvSelectedDonationAmount)) == "MONTANT: 28 000 FC" }
        assertEquals("Donation submitted successfully!", ShadowToast.getTextOfLatestToast())
        device.waitUntil("the uploaded receipt shown") { shows(R.id.ivSelectedDonationReceipt, 0xE65100) }
        device.screenshot("donations-2-submitted")
    }

    @Test fun receiptPhotographedWhileTheDeviceTurnsStaysInTheForm() {
        openSubmitForm()
        // The device turns while the camera is open and turns back afterwards. The receipt must
        // survive both configuration changes.
        attachReceipt { device.rotate() }
        device.rotate()
        device.waitUntil("the receipt in the form") { shows(R.id.btnChooseReceiptImage, 0xE65100) }
    }

    @Test fun purposeListedAgainAfterOther() {
        openSubmitForm()
        val purpose = device.view<AutoCompleteTextView>(R.id.etPurpose)
        device.click(purpose)
        device.pickSuggestion(purpose, "Autre")
        device.click(purpose)
        device.pickSuggestion(purpose, "Donation")
        assertEquals("Donation", purpose.text.toString())
        // After "Donation" is picked back from the list, the purpose field is no longer typeable,
        // unlike after "Autre".
        assertEquals(InputType.TYPE_NULL, purpose.inputType)
    }

    @Test fun myDonationsNewestFirstWithReceiptFullScreen() {
        device.startAndLogIn("admin", "admin123")
        openMenuCard(R.id.btn_my_donations)
        val list = device.view<AutoCompleteTextView>(R.id.actvDonationDateDropdown)
        device.waitUntil("the user's two reports") { list.adapter?.count == 2 }
        // Labels read "<date> - <purpose>", so element 1 of the split is the purpose. Newest first
        // puts the monthly dues before the donation.
        assertEquals(listOf("Cotisation mensuelle", "Donation"), (0..1).map { list.adapter.getItem(it).toString().split(" - ")[1] })
        // The ViewModel and the screen each load the list, and each load selects the newest
        // report again when it ends: the user picks the older one until it stays.
        device.waitUntil("the older report selected") {
            device.pickSuggestion(list, list.adapter.getItem(1).toString())
            plain(text(R.id.tvSelectedDonationAmount)) == "MONTANT: 40 000 FC"
        }
        // The older report has no receipt, so the placeholder shows instead of an image.
        assertTrue(device.view<View>(R.id.tvNoReceiptSelected).isShown)
        device.pickSuggestion(list, list.adapter.getItem(0).toString())
        device.click(R.id.ivSelectedDonationReceipt)
        // The tap opens the fullscreen viewer as the newest child fragment of the shown screen.
        assertTrue(device.shownFragment()!!.childFragmentManager.fragments.last() is FullscreenImageDialog)
        device.waitUntil("the receipt full screen") { shows(R.id.ivFullscreenImage, 0x1565C0) }
        device.screenshot("donations-3-my-donations-receipt")
    }

    @Test fun myDonationsTwinReportsEachShown() {
        // A second payment on the same day, for the same purpose and amount, to another recipient.
        server.donationReports.add(server.donationReports.first { it["id"].asInt == 1004 }.deepCopy().apply {
            addProperty("id", 1007)
            addProperty("recipient", "Trésorier base 12")
        })
        device.startAndLogIn("admin", "admin123")
        openMenuCard(R.id.btn_my_donations)
        val list = device.view<AutoCompleteTextView>(R.id.actvDonationDateDropdown)
        device.waitUntil("the user's three reports") { list.adapter?.count == 3 }
        val twinLabel = list.adapter.getItem(0).toString()
        // The twins share date, purpose and amount, so their labels in the dropdown are identical.
        assertEquals(twinLabel, list.adapter.getItem(1).toString())
        device.pickSuggestion(list, twinLabel)
        val first = text(R.id.tvSelectedDonationRecipient)
        // As above, a load ending selects the newest report again: the user picks the twin until it stays.
        device.waitUntil("the other twin selected") {
            // The third argument picks the second of the identical labels. The recipient changing
            // proves the other twin is shown.
            device.pickSuggestion(list, twinLabel, 1)
            text(R.id.tvSelectedDonationRecipient) != first
        }
    }

    @Test fun emptyAmountAndMissingBaseAreRefused() {
        openSubmitForm()
        device.waitUntil("the bases loaded") { device.view<View>(R.id.actvBaseNumero).isEnabled }
        // Submit stays disabled until the form can be sent.
        assertFalse(device.view<View>(R.id.btnSubmitDonation).isEnabled)
        // With an empty amount the base and currency alone must not allow the submission.
        fillForm("", "FC", "Base Nº7 - Lubumbashi")
        device.click(R.id.btnSubmitDonation)
        assertEquals("Please enter a valid amount and ensure exchange rates are loaded.", ShadowToast.getTextOfLatestToast())
        assertTrue(device.shownFragment() is SubmitDonationFragment)
        // Still six reports: nothing was sent.
        assertEquals(6, server.donationReports.size)
    }

    @Test fun offlineSubmitIsQueuedThenSent() {
        openSubmitForm()
        device.waitUntil("the bases loaded") { device.view<View>(R.id.actvBaseNumero).isEnabled }
        // The network goes off after the bases load, so only the submission itself happens
        // offline.
        device.network(false)
        fillForm("20", "USD", "Base Nº7 - Lubumbashi")
        assertConverted("~ 56,000 CDF")
        attachReceipt()
        device.click(R.id.btnSubmitDonation)
        waitFor<MyDonationsFragment>()
        device.waitUntil("the queued report in My donations") { plain(text(R.id.tvSelectedDonationAmount)) == "MONTANT: 56 000 FC" }
        // The report shows in My donations but has not reached the server yet.
        assertEquals(6, server.donationReports.size)
        device.screenshot("donations-4-queued-offline")

        // Back online, leaving and reopening My donations is followed by the queued report and its
        // receipt arriving on the server.
        device.network(true)
        device.pressBack()
        openMenuCard(R.id.btn_my_donations)
        device.waitUntil("the queued report sent") { server.donationReports.size == 7 }
        assertEquals(server.media.last().url("wordpress-site.example"), server.donationReports.last()["receipt_image_url"].asString)
        device.pressBack()
        openMenuCard(R.id.btn_my_donations)
        // Three entries: the user's two reports plus the one sent from the queue, which must not
        // be listed twice.
        device.waitUntil("the report still listed") { device.view<AutoCompleteTextView>(R.id.actvDonationDateDropdown).adapter?.count == 3 }
        device.waitUntil("its receipt from the server") { shows(R.id.ivSelectedDonationReceipt, 0xE65100) }
        device.screenshot("donations-5-sent-after-reconnect")
    }

    @Test fun exchangeRatesCachedForADayAndStaleOnesServedOffline() {
        openSubmitForm()
        fillForm("10", "USD")
        assertConverted("~ 28,000 CDF")

        // The server's rate changes, but a fresh cache keeps the form at 2800.
        server.exchangeRates["CDF"] = 3000.0
        reopenSubmitForm()
        fillForm("10", "USD")
        assertConverted("~ 28,000 CDF")

        // Once the cached row is 25 hours old the server is asked again, so 10 USD becomes 30,000
        // at the new rate of 3000.
        ageRatesCache()
        reopenSubmitForm()
        fillForm("10", "USD")
        assertConverted("~ 30,000 CDF")

        ageRatesCache()
        server.exchangeRates["CDF"] = 3200.0
        // Stale cache, changed server rate and no network: the old 3000 rate is still used, and
        // the submission is still accepted.
        device.network(false)
        reopenSubmitForm()
        fillForm("10", "USD", "Base Nº12 - Kinshasa")
        assertConverted("~ 30,000 CDF")
        device.screenshot("donations-6-stale-rates-offline")
        device.click(R.id.btnSubmitDonation)
        waitFor<MyDonationsFragment>()
        assertEquals("Donation submitted successfully!", ShadowToast.getTextOfLatestToast())
    }

    @Test fun membersDonationsDetailEditAndDelete() {
        device.startAndLogIn("admin", "admin123")
        openMenuCard(R.id.btn_member_donations)
        waitFor<MemberDonationsFragment>()
        val members = device.view<RecyclerView>(R.id.rvMemberReports)
        device.waitUntil("the members' summaries") { members.adapter?.itemCount == 3 && members.childCount == 3 }
        assertEquals(listOf("Grace Kabongo", "Administrateur Ligue", "Jean-Pierre Mukendi"), (0..2).map { card(members, it).findViewById<TextView>(R.id.tvMemberName).text.toString() })
        // 106 000 FC is report 1001's 50 000 plus 56 000. After 1001 is edited and then deleted,
        // 56 000 remains, as checked further down.
        assertEquals("2 paiements – total 106 000 FC", plain(cardText(members, "Grace Kabongo")))
        device.screenshot("donations-7-members")

        device.click(card(members, 0))
        device.waitUntil("the member's detail") { plain(text(R.id.tvSelectedDonationAmount)) == "MONTANT: 50 000 FC" }
        device.screenshot("donations-8-member-detail")
        device.click(R.id.btnEditDonation)
        device.waitUntil("the edit form filled") { device.view<View>(R.id.btnSubmitDonation).isEnabled }
        device.type(R.id.etAmount, "60000")
        device.click(R.id.btnSubmitDonation)
        device.waitUntil("the edit form closed, the detail showing the edit") {
            device.dialog?.findViewById<TextView>(R.id.tvSelectedDonationAmount)?.let { plain(it.text.toString()) } == "MONTANT: 60 000 FC"
        }
        // A delta of 0.0 requires the stored amount to be exactly 60000.
        assertEquals(60000.0, server.donationReports.first { it["id"].asInt == 1001 }["amount"].asDouble, 0.0)
        device.screenshot("donations-9-member-detail-edited")

        device.click(R.id.btnDeleteDonation)
        // The confirmation's buttons read in the app's blue on the white dialog.
        assertEquals(device.app.getColor(R.color.lds_primary), (device.dialogButton(DialogInterface.BUTTON_NEGATIVE) as TextView).currentTextColor)
        device.screenshot("donations-9b-delete-confirmation")
        // Confirms the deletion, which removes report 1001 from the server and from the member's
        // summary.
        device.click(device.dialogButton(DialogInterface.BUTTON_POSITIVE))
        device.waitUntil("the list without the deleted report") { plain(cardText(members, "Grace Kabongo")) == "1 paiement – total 56 000 FC" }
        assertTrue(server.donationReports.none { it["id"].asInt == 1001 })
        device.screenshot("donations-10-members-after-delete")
    }

    @Test fun deleteNotOfferedToARoleWithoutTheCapability() {
        // The president can open a member's report but is shown neither edit nor delete.
        device.startAndLogIn("president", "president123")
        openMenuCard(R.id.btn_member_donations)
        waitFor<MemberDonationsFragment>()
        val members = device.view<RecyclerView>(R.id.rvMemberReports)
        device.waitUntil("the members' summaries") { members.childCount == 3 }
        device.click(card(members, 0))
        device.waitUntil("the member's detail") { device.view<View>(R.id.cardSelectedDonationReport).isShown }
        assertFalse(device.view<View>(R.id.btnDeleteDonation).isShown)
        assertFalse(device.view<View>(R.id.btnEditDonation).isShown)
    }

    @Test fun reportsFilteredByPlaceExportedAndShared() {
        device.startAndLogIn("admin", "admin123")
        openReports()
        val list = device.view<RecyclerView>(R.id.rv_donation_reports)
        // The month's four reports; the one with no timestamp is in no window.
        device.waitUntil("the month's reports") { list.adapter?.itemCount == 4 && list.childCount > 0 }
        // The total covers the four reports of the month, with French digit grouping made plain.
        assertEquals("Total : 151 435 FC", plain(text(R.id.tv_total_amount)))
        val places = device.view<Spinner>(R.id.spinner_geo_filter)
        assertTrue(options(places).contains("Pays: République Démocratique du Congo"))
        places.setSelection(options(places).indexOf("Ville: Lubumbashi"))
        device.waitUntil("Lubumbashi's reports") { list.adapter?.itemCount == 2 }
        // Lubumbashi keeps two of the four reports, 71 000 FC of the 151 435.
        assertEquals("Total : 71 000 FC", plain(text(R.id.tv_total_amount)))
        device.screenshot("donations-11-reports-lubumbashi")

        // Both exports report the same toast, and each writes a file into Downloads that download
        // reads back.
        for (button in listOf(R.id.btn_export_pdf, R.id.btn_export_excel)) {
            device.click(button)
            assertEquals("Rapport exporté vers le dossier dans votre telephone", ShadowToast.getTextOfLatestToast())
        }
        // Whitespace is collapsed because the PDF text comes out split across lines and columns.
        val pdf = Loader.loadPDF(download("application/pdf")).use { PDFTextStripper().getText(it) }.replace(Regex("\\s+"), " ")
        assertTrue(pdf, pdf.contains("Grace Kabongo") && pdf.contains("Administrateur Ligue") && pdf.contains("Paiement Carte"))
        // The export follows the Lubumbashi filter, so the member outside it is absent.
        assertFalse(pdf.contains("Jean-Pierre Mukendi"))
        val rows = WorkbookFactory.create(download("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet").inputStream()).use { book -> book.getSheet("Paiements").map { it.getCell(0).stringCellValue } }
        // A header row "Receveur" and then one row per filtered report, in this order.
        assertEquals(listOf("Receveur", "Administrateur Ligue", "Grace Kabongo"), rows)

        device.click(R.id.btn_share_report)
        // Share goes through a chooser whose EXTRA_INTENT holds the actual send intent.
        val send = device.otherAppIntents.last().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        val shared = device.app.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.use { it.readBytes() }
        // "%PDF-" is the header every PDF file starts with.
        assertTrue(String(shared, 0, 5) == "%PDF-")
    }

    @Test fun placeFilterWithNoReportsInThePeriod() {
        device.startAndLogIn("admin", "admin123")
        openReports()
        val list = device.view<RecyclerView>(R.id.rv_donation_reports)
        device.waitUntil("the month's reports") { list.adapter?.itemCount == 4 && list.childCount > 0 }
        val places = device.view<Spinner>(R.id.spinner_geo_filter)
        places.setSelection(options(places).indexOf("Quartier: Kintambo"))
        device.waitUntil("no report for Kintambo this month") { device.view<View>(R.id.tv_no_reports).isShown }
        // With nothing to list, the list is hidden and export is disabled.
        assertFalse(list.isShown || device.view<View>(R.id.btn_export_pdf).isEnabled)
        device.screenshot("donations-12-reports-no-match")
        // Widening the period to the year brings in Kintambo's one report.
        device.click(R.id.chip_yearly)
        device.waitUntil("Kintambo's report of the year") { list.isShown && list.adapter?.itemCount == 1 }
    }

    // ---- the user's steps ----

    /** Bottom Cotisations, then a card of the reporting menu. */
    private fun openMenuCard(button: Int) {
        // Taps Cotisations only when the menu isn't already shown, for example after pressBack has
        // returned to it.
        if (device.shownFragment() !is ReportingMenuFragment) device.tapBottomItem(R.id.Cotisations)
        waitFor<ReportingMenuFragment>()
        device.click(button)
    }

    /** The drawer's donation reports item; the drawer slides shut. */
    private fun openReports() {
        device.tapDrawerItem(R.id.nav_donation_report)
        waitFor<DonationReportFragment>()
        // The next steps wait until the drawer has finished sliding shut.
        device.waitUntil("the drawer closed") { !device.isDrawerOpen() }
    }

    private fun openSubmitForm() {
        device.startAndLogIn("admin", "admin123")
        openMenuCard(R.id.btn_my_donations)
        waitFor<MyDonationsFragment>()
        device.click(R.id.addpaiement)
        waitFor<SubmitDonationFragment>()
    }

    private fun reopenSubmitForm() {
        device.pressBack()
        waitFor<MyDonationsFragment>()
        device.click(R.id.addpaiement)
        waitFor<SubmitDonationFragment>()
    }

    /** Types the amount, picks the currency and, when given, the base; the recipient is typed. */
    private fun fillForm(amount: String, currency: String, base: String? = null) {
        device.type(R.id.etAmount, amount)
        device.pickSuggestion(device.view(R.id.actvCurrency), currency)
        if (base != null) {
            device.waitUntil("the bases loaded") { device.view<View>(R.id.actvBaseNumero).isEnabled }
            // Types only the base number to filter the suggestions: "Base Nº12 - Kinshasa" gives
            // "12 - Kinshasa" after "Nº" and then "12" before the space.
            device.type(R.id.actvBaseNumero, base.substringAfter("Nº").substringBefore(" "))
            device.pickSuggestion(device.view(R.id.actvBaseNumero), base)
        }
        device.type(R.id.etRecipient, "Trésorier de la base")
    }

    /** The receipt button, then the camera: it takes a photo into the file the app gave it; [meanwhile] happens while the camera is open. */
    private fun attachReceipt(meanwhile: () -> Unit = {}): ByteArray {
        // A 120×160 solid 0xE65100 image. Its bytes are returned so a test can compare them with
        // the upload.
        val photo = png(120, 160, Color.rgb(0xE6, 0x51, 0x00))
        device.takePhoto(R.id.btnChooseReceiptImage, photo, meanwhile)
        return photo
    }

    /** A day passes on the device for the cached rates. */
    private fun ageRatesCache() = runBlocking {
        val rates = AppDatabase.getDatabase(device.app).exchangeRateDao()
        // The USD row exists only once the form has loaded rates, so this must follow a fillForm
        // with USD.
        val row = rates.getExchangeRates("USD")!!
        // Moves the row's timestamp back 25 hours, past the one day the test name gives the cache.
        rates.insertExchangeRates(row.copy(timestamp = row.timestamp - TimeUnit.HOURS.toMillis(25)))
    }

    // ---- what the screen shows ----

    private inline fun <reified T : Fragment> waitFor() =
        device.waitUntil("${T::class.simpleName} on screen") { (device.shownFragment() as? T)?.isResumed == true }

    private fun text(id: Int) = device.view<TextView>(id).text.toString()

    /** The converted amount shows [expected], and still does once the rates have settled. */
    private fun assertConverted(expected: String) {
        val converted = device.view<TextView>(R.id.tvConvertedAmount)
        device.waitUntil("the converted amount $expected") { converted.isShown && converted.text.toString() == expected }
        // Waits half a second more and checks again, so a later rates load that changes or hides
        // the amount fails the test. takeIf yields null when hidden.
        device.idleFor(500)
        assertEquals(expected, converted.text.toString().takeIf { converted.isShown })
    }

    /** Whether the image view shows the picture of this colour (the receipts are solid colours). */
    private fun shows(id: Int, rgb: Int): Boolean {
        // Only bitmap drawables are examined; a placeholder or an empty view counts as not showing
        // the picture.
        val image = device.view<android.widget.ImageView>(id).drawable as? android.graphics.drawable.BitmapDrawable ?: return false
        // Samples the centre pixel against the colour made opaque. For example, 0xE65100 becomes
        // 0xFFE65100.
        return image.bitmap.getPixel(image.bitmap.width / 2, image.bitmap.height / 2) == (0xFF000000.toInt() or rgb)
    }

    /**
     * Throws if the position has no bound view holder, so the caller must first wait for the cards
     * to be laid out.
     */
    private fun card(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** The donation summary on the card of the member [name], while the list shows it. */
    private fun cardText(list: RecyclerView, name: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { it.findViewById<TextView>(R.id.tvMemberName).text == name }?.findViewById<TextView>(R.id.tvMemberTotalDonations)?.text.toString()

    /**
     * Reads each adapter item's toString as the option's label.
     */
    private fun options(spinner: Spinner) = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }

    /** French grouping writes a narrow no-break space; compared here as a plain one. */
    private fun plain(text: String) = text.replace('\u202F', ' ').replace('\u00A0', ' ')

    /** The first report of this type in the device's Downloads. */
    private fun download(type: String): ByteArray {
        val downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI
        device.app.contentResolver.query(downloads, null, null, null, null)!!.use { row ->
            while (row.moveToNext()) {
                // Columns 1 to 3 of the row are matched against the report name prefix, the
                // Downloads folder and the MIME type. Column 0 gives the id the content is opened
                // by.
                if (row.getString(1).startsWith("RAPPORT DES PAIEMENTS") && row.getString(2) == Environment.DIRECTORY_DOWNLOADS && row.getString(3) == type) {
                    return device.app.contentResolver.openInputStream(ContentUris.withAppendedId(downloads, row.getLong(0)))!!.use { it.readBytes() }
                }
            }
        }
        // Reached only when no row matched.
        throw AssertionError("no $type report in Downloads")
    }
}
