package t3.utils;

/**
 * The maker's addresses the program shows: its website and its sales address.
 */
public record Branding(String getWebsiteUrl, String getSalesEmail) {

  /**
   * The accessors are getWebsiteUrl() and getSalesEmail(). The field is not final.
   */
  public static Branding current = new Branding("https://vendor.example/", "sales@vendor.example");
}
