/*
 * Maps a station's brand name to an Android drawable resource id for its icon, and falls back to
 * one default drawable. The single static method keeps no state. A null or empty name returns the
 * default at once. Any other name runs through a chain of nested conditional expressions that
 * compares it with each known brand string, ignoring case, and returns the drawable paired with
 * the first match. A name that matches none of the strings, even if it differs only by spacing or
 * punctuation, gets the same default drawable.
 */
package com.solbemex.fleetpro.common.poi.filter;

import com.solbemex.fleetpro.common.R;

/**
 * Given a brand name, return the relevant icon (or default)
 * 
 */
public class BrandIconMapper {
    /**
     * @param brandName brand name of the station
     * @return drawable resource id of the brand icon, or the Fuelman icon by default
      */
    public static int getBrandIcon(String brandName) {

        // The null test has to come before any equalsIgnoreCase call, because every comparison
        // below is made on brandName itself and would throw NullPointerException on null. Thanks
        // to short-circuit evaluation, length() is only reached for non-null names. An empty
        // string would also fall through every comparison to the same default, so that half of the
        // test only skips the chain.
        if (brandName == null || brandName.length() == 0) {
            // This is the same drawable as the final fallback at the end of the chain, and also
            // the result of one explicit brand match inside it. The returned id alone therefore
            // can't tell an empty, null or unknown name apart from that brand.
            return R.drawable.fuelman;
        }
        // The conditions are tested from top to bottom and the first match wins, so a name that
        // matches no string passes through all 52 comparisons before it reaches the default. Each
        // comparison checks the whole string, ignoring case but with no trimming. For example,
        // "abc" and "ABC" match each other, but "abc " with a trailing space matches neither and
        // gets the default icon. To add a brand, nest one more conditional before the final
        // default and add one closing parenthesis below. Each R.drawable name must exist as a
        // resource, or the class won't compile.
        return (brandName.equalsIgnoreCase("Maverik") ? R.drawable.maverick :
            (brandName.equalsIgnoreCase("Goodyear National Acct") ? R.drawable.goodyear :
                (brandName.equalsIgnoreCase("Coastal") ? R.drawable.coastal :
                    (brandName.equalsIgnoreCase("Giant") ? R.drawable.giant :
                        (brandName.equalsIgnoreCase("Speedy") ? R.drawable.speedy :
                            (brandName.equalsIgnoreCase("Merchants Tire") ? R.drawable.merchants_tire :
                                (brandName.equalsIgnoreCase("Clark") ? R.drawable.clark :
                                    (brandName.equalsIgnoreCase("Wesco") ? R.drawable.wesco :
                                        (brandName.equalsIgnoreCase("Valvoline") ? R.drawable.valvoline :
                                            (brandName.equalsIgnoreCase("Conoco") ? R.drawable.conoco :
                                                (brandName.equalsIgnoreCase("Exxon") ? R.drawable.exxon :
                                                    (brandName.equalsIgnoreCase("Mobil") ? R.drawable.mobil :
                                                        (brandName.equalsIgnoreCase("Tesoro") ? R.drawable.tesoro :
                                                            (brandName.equalsIgnoreCase("Kangaroo") ? R.drawable.kangaroo :
                                                                (brandName.equalsIgnoreCase("Mapco") ? R.drawable.mapco :
                                                                    (brandName.equalsIgnoreCase("Spur") ? R.drawable.spur :
                                                                        (brandName.equalsIgnoreCase("Getty") ? R.drawable.getty :
                                                                            (brandName.equalsIgnoreCase("Speedway") ? R.drawable.speedway :
                                                                                (brandName.equalsIgnoreCase("Hess") ? R.drawable.hess :
                                                                                    (brandName.equalsIgnoreCase("Phillips") ? R.drawable.phillips :
                                                                                        (brandName.equalsIgnoreCase("Shamrock") ? R.drawable.shamrock :
                                                                                            (brandName.equalsIgnoreCase("Fina") ? R.drawable.fina :
                                                                                                (brandName.equalsIgnoreCase("76") ? R.drawable.seventy_six :
                                                                                                    (brandName.equalsIgnoreCase("Marathon") ? R.drawable.marathon :
                                                                                                        (brandName.equalsIgnoreCase("Fuelman") ? R.drawable.fuelman :

                                                                                                            (brandName.equalsIgnoreCase("NTB") ? R.drawable.ntb :
                                                                                                                (brandName.equalsIgnoreCase("Gulf") ? R.drawable.gulf :
                                                                                                                    (brandName.equalsIgnoreCase("Tire Kingdom") ? R.drawable.tirekingdom :
                                                                                                                        (brandName.equalsIgnoreCase("Mr Tire") ? R.drawable.mrtire :
                                                                                                                            (brandName.equalsIgnoreCase("Shell") ? R.drawable.shell :
                                                                                                                                (brandName.equalsIgnoreCase("Texaco") ? R.drawable.texaco :
                                                                                                                                    (brandName.equalsIgnoreCase("Maaco Autobody") ? R.drawable.maaco :
                                                                                                                                        (brandName.equalsIgnoreCase("Meineke") ? R.drawable.meineke :
                                                                                                                                            (brandName.equalsIgnoreCase("Monro") ? R.drawable.monroe :
                                                                                                                                                (brandName.equalsIgnoreCase("Cottman Transmission") ? R.drawable.cottman :
                                                                                                                                                    (brandName.equalsIgnoreCase("Firestone National Acct") ? R.drawable.firestone :

                                                                                                                                                        (brandName.equalsIgnoreCase("Arco") ? R.drawable.arco :
                                                                                                                                                            (brandName.equalsIgnoreCase("BP") ? R.drawable.bp :
                                                                                                                                                                (brandName.equalsIgnoreCase("Chevron") ? R.drawable.chevron :

                                                                                                                                                                    (brandName.equalsIgnoreCase("AAMCO") ? R.drawable.aamco :
                                                                                                                                                                        (brandName.equalsIgnoreCase("CFN") ? R.drawable.cfn :
                                                                                                                                                                            (brandName.equalsIgnoreCase("Petro") ? R.drawable.petro :
                                                                                                                                                                                (brandName.equalsIgnoreCase("TA") ? R.drawable.ta :
                                                                                                                                                                                    (brandName.equalsIgnoreCase("Kangaroo") ? R.drawable.kangaroo :
                                                                                                                                                                                        (brandName.equalsIgnoreCase("FLYING J") ? R.drawable.flying :
                                                                                                                                                                                            (brandName.equalsIgnoreCase("LOVES") ? R.drawable.loves :
                                                                                                                                                                                                (brandName.equalsIgnoreCase("Pilot") ? R.drawable.pilot_tc :
                                                                                                                                                                                                    (brandName.equalsIgnoreCase("Valero") ? R.drawable.valero :
                                                                                                                                                                                                        (brandName.equalsIgnoreCase("Citgo") ? R.drawable.citgo :
                                                                                                                                                                                                            (brandName.equalsIgnoreCase("Sheetz") ? R.drawable.sheetz :
                                                                                                                                                                                                                (brandName.equalsIgnoreCase("Sinclair") ? R.drawable.sinclair :
                                                                                                                                                                                                                    (brandName.equalsIgnoreCase("Sunoco") ? R.drawable.sunoco :
                                                                                                                                                                                                                        R.drawable.fuelman)

                                                                                                                                                                                                                )

                                                                                                                                                                                                            )

                                                                                                                                                                                                        )

                                                                                                                                                                                                    )

                                                                                                                                                                                                )

                                                                                                                                                                                            )

                                                                                                                                                                                        )

                                                                                                                                                                                    )

                                                                                                                                                                                )

                                                                                                                                                                            )

                                                                                                                                                                        )

                                                                                                                                                                    )

                                                                                                                                                                )

                                                                                                                                                            )

                                                                                                                                                        )

                                                                                                                                                    )

                                                                                                                                                )

                                                                                                                                            )

                                                                                                                                        )

                                                                                                                                    )

                                                                                                                                )

                                                                                                                            )

                                                                                                                        )

                                                                                                                    )

                                                                                                                )

                                                                                                            )

                                                                                                        )

                                                                                                    )

                                                                                                )

                                                                                            )

                                                                                        )

                                                                                    )

                                                                                )

                                                                            )

                                                                        )

                                                                    )

                                                                )

                                                            )

                                                        )

                                                    )

                                                )

                                            )

                                        )

                                    )

                                )

                            )

                        )

                    )

                )

            )

        );
    }
}
