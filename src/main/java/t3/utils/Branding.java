package t3.utils;

/**
 * The maker's addresses the program shows: its website and its sales address.
 */
public class Branding {

  public static Branding current = new Branding("https://vendor.example/", "sales@vendor.example");

  private final String websiteUrl;
  private final String salesEmail;

  Branding(String websiteUrl, String salesEmail) {
    this.websiteUrl = websiteUrl;
    this.salesEmail = salesEmail;
  }

  public String getWebsiteUrl() {
    return websiteUrl;
  }

  public String getSalesEmail() {
    return salesEmail;
  }
}
