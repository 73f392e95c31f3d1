/*
 * Follows the redirect chain of a scanned URI and appends each hop to the supplemental text view.
 * The parsed result's URI text becomes a java.net.URI, and HttpHelper.unredirect gives the next
 * location. Each new location is appended with the localized redirect label until unredirect
 * returns an equal URI or the hop limit is reached.
 */
package com.pridato.yuns.barcode.result.supplement;

import android.content.Context;
import android.widget.TextView;

import com.google.zxing.client.result.URIParsedResult;
import com.pridato.yuns.R;
import com.pridato.yuns.barcode.HttpHelper;
import com.pridato.yuns.barcode.history.HistoryManager;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

final class URIResultInfoRetriever extends SupplementalInfoRetriever {

  private final String redirectString;
  private final URIParsedResult result;

  URIResultInfoRetriever(TextView textView,
                         URIParsedResult result,
                         HistoryManager historyManager,
                         Context context) {
    super(textView, historyManager);
    redirectString = context.getString(R.string.msg_redirect);
    this.result = result;
  }

  @Override
  void retrieveSupplementalInfo() throws IOException {
    URI oldURI;
    try {
      oldURI = new URI(result.getURI());
    } catch (URISyntaxException e) {
      // Not a valid URI, nothing to follow
      return;
    }
    URI newURI = HttpHelper.unredirect(oldURI);
    // count++ < 5 compares before incrementing, so counts 0 to 4 pass the test and at most five
    // hops are appended.
    int count = 0;
    // Follow at most 5 redirects
    while (count++ < 5 && !oldURI.equals(newURI)) {
      append(result.getDisplayResult(), null, new String[] { redirectString + " : " + newURI },
          newURI.toString());
      oldURI = newURI;
      newURI = HttpHelper.unredirect(newURI);
    }
  }

}
