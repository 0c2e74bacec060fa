// Stand-in for the ad SDK's com.dradalio.tool.AddPackage (not in the repo): the package-added receiver, here empty.
package com.dradalio.tool;

/** Receiver that DownloadTask registers after an install intent. */
public class AddPackage {
}
