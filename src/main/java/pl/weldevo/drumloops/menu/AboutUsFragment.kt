/*
 * Shows the about screen text: onViewCreated joins the title and body resources with a contact
 * address in one TextView, picking the address by whether a fixed product string contains "japan".
 * The same check decides whether tapping the text calls sendMail, which starts a mail chooser with
 * the app name as subject and device, OS and app version lines as body.
 */
package pl.weldevo.drumloops.menu

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import pl.weldevo.drumloops.R
import java.util.Locale

class AboutUsFragment : Fragment(R.layout.fragment_about_us) {


    private fun sendMail(activity: Activity) {
        val packageInfo: PackageInfo? = activity.packageManager.getPackageInfo(activity.packageName, 0)

        // SENDTO with a bare mailto: URI lets only mail apps handle the intent, and the address
        // travels in EXTRA_EMAIL.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@publisher.example"))
            putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
            var body = ""
            body += "\ndevice:" + Build.DEVICE
            body += "\nmodel :" + Build.MODEL
            body += "\nSDK   :" + Build.VERSION.SDK_INT
            body += "\nOSVer :" + Build.VERSION.RELEASE
            // The app version line is left out when no package info came back.
            if (packageInfo != null) {
                body += "\nAppVer:" + packageInfo.versionName
            }
            body += "\n\n"
            putExtra(Intent.EXTRA_TEXT, body)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both addresses begin with a space, which indents the address line.
        val mail =
            if("drumnbasePlay".lowercase(Locale.ROOT).contains("japan")) " support@publisher.example" else
                " contact@developer.example"

        val part1 = resources.getString(R.string.about_us_app_title) + "\n\n\n"
        val part2 = resources.getString(R.string.about_us_text)
        val aboutUsText = "$part1$part2\n$mail\n\n\n"
        requireView().findViewById<TextView>(R.id.aboutUsTextView).setText(aboutUsText)
        if ("drumnbasePlay".lowercase(Locale.ROOT).contains("japan")) {

            requireView().findViewById<TextView>(R.id.aboutUsTextView).setOnClickListener {
                Toast.makeText(requireContext(), "Clicked mail", Toast.LENGTH_SHORT).show()
                sendMail(requireActivity())
            }
        }
    }
}
