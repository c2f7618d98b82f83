// Stand-in for an ads SDK internal: told of an ad click.
package ads;

public interface AdClickListener {

    void onAdClicked();
}
