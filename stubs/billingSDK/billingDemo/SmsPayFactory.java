// Stand-in for the billing SDK's SmsPayFactory: no billing service, it answers as for an unpaid player
// (ads on). Only a test's own call to setEnableMogoAdsForTest changes that.
package billingSDK.billingDemo;

public class SmsPayFactory
{
    private static boolean enableMogoAds = true;

    public static boolean getEnableMogoAds()
    {
        return enableMogoAds;
    }

    public static void setEnableMogoAdsForTest(boolean enable)
    {
        enableMogoAds = enable;
    }
}
