package com.bratevia.golorunner.equipment;
import com.bratevia.golorunner.gamelogic.weapondata.Dresseddata;
import com.bratevia.golorunner.gamelogic.weapondata.Jewelrydata;
import com.bratevia.golorunner.gamescenes.GamingControl;
import com.bratevia.golorunner.resources.LocalizedText;
import java.util.HashMap;
import java.util.UUID;

/**
 * Static factory for dress and jewelry items. Random pieces draw their attribute count and value
 * ranges from Rak, and their Price from the score of the result.
 */
public final class EquipmentFactory{
    private static HashMap<Integer,String> cachedDescriptions=new HashMap<>();
    private static int baseValue=440;

    /**
     * Builds one of the three fixed starter pieces. Any other category gets only an ID and a
     * scored Price.
     */
    public static Dresseddata createDress(final int category){
        final Dresseddata dress=new Dresseddata();
        dress.category=category;
        // A random UUID suffix makes each created item's ID unique across calls.
        dress.ID="dress_id"+ UUID.randomUUID();
        dress.Rak=0;

        if (category==0){
            dress.Typ=1;
            // GamingControl.phaseStep indexes every text array, so it must be a valid index into
            // each of them.
            dress.Name= LocalizedText.beginnerBandeau[GamingControl.phaseStep];
            dress.Des=LocalizedText.freebiesLabel[GamingControl.phaseStep];
            dress.IsDefense=true;
            dress.DefenseRate=0.06f;
            dress.NotOwn=false;
            dress.Price=80;
            dress.Rak=0;
        }
        else if (category==1) {
            dress.Typ=6;
            dress.Name=LocalizedText.beginnerCoronet[GamingControl.phaseStep];
            dress.Des=LocalizedText.freebiesLabel[GamingControl.phaseStep];
            dress.IsDefense=true;
            dress.DefenseRate=0.06f;
            dress.NotOwn=false;
            dress.Price=80;
            dress.Equiped=true;
            dress.Rak=0;
        }
        else if (category==2) {
            dress.Typ=4;
            dress.Name=LocalizedText.beginnerFaceMask[GamingControl.phaseStep];
            dress.Des=LocalizedText.freebiesLabel[GamingControl.phaseStep];
            dress.IsDefense=true;
            dress.DefenseRate=0.17f;
            dress.IsBloodUp=true;
            dress.BloodUpRate=0.22f;
            dress.NotOwn=false;
            dress.Price=80;
            dress.Equiped=true;
            dress.Rak=1;
        }


        // The score replaces the Price of 80 set in each branch above, so those assignments never
        // reach the caller.
        dress.Price=Math.round(dressScore(dress));

        return dress;
    }

    /**
     * Rolls a random dress piece whose number of bonus attributes and their strength both scale
     * with Rak.
     */
    public static Dresseddata createRandomDress(int category,int Rak ){
        final Dresseddata dress=new Dresseddata();
        dress.ID="jewe_id_"+ UUID.randomUUID().toString();
        dress.category=category;
        dress.Rak=Rak;

        // attribute slots in roll order; the first Rak+1 of them are applied
        int[] fixer=shuffledIndices(7);

        if (category==0){
            // Rolls 1..13. A 5 is moved into 1..4 and a 6 into 7..13, so this category never ends
            // on 5 or 6.
            dress.Typ=(int) (Math.random()*13+1);
            if (dress.Typ==5){
                dress.Typ=(int) (Math.random()*4+1);
            }else if (dress.Typ==6) {
                dress.Typ=(int) (Math.random()*7+7);
            }
        }
        else if (category==1) {
            // Rolls 1..12. A 3 or a 5 is moved into 6..12, so the final Typ is never 3 or 5.
            dress.Typ=(int) (Math.random()*12+1);
            if (dress.Typ==5){
                dress.Typ=(int) (Math.random()*7+6);
            }else if (dress.Typ==3) {
                dress.Typ=(int) (Math.random()*7+6);
            }
        }
        else if (category==2) {
            // Rolls 1..12. A 3 is rerolled into 4..12, and that result still passes the separate
            // check for 8, so the final Typ is never 3 or 8.
            dress.Typ=(int) (Math.random()*12+1);
            if (dress.Typ==3){
                dress.Typ=(int) (Math.random()*9+4);
            }
            // This must stay a separate if, not an else-if, so that a reroll from 3 that lands on
            // 8 is moved again into 9..12.
            if (dress.Typ==8){
                dress.Typ=(int) (Math.random()*4+9);
            }
        }


        if (dress.Typ==1){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{1,3,0,4};
            }else if (us==2){
                fixer=new int[]{3,1,0,4};
            }else if (us==3){
                fixer=new int[]{1,0,3,4};
            }else if (us==4){
                fixer=new int[]{0,1,3,4};
            }
        }
        else if (dress.Typ==2){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{2,1,0,4};
            }else if (us==2){
                fixer=new int[]{1,2,0,4};
            }else if (us==3){
                fixer=new int[]{0,2,3,1};
            }else if (us==4){
                fixer=new int[]{1,2,0,3};
            }
        }
        else if (dress.Typ==3){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{3,0,5,6};
            }else if (us==2){
                fixer=new int[]{0,3,6,5};
            }else if (us==3){
                fixer=new int[]{1,3,5,6};
            }else if (us==4){
                fixer=new int[]{3,1,6,5};
            }
        }
        else if (dress.Typ==4){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{0,1,4,3};
            }else if (us==2){
                fixer=new int[]{0,1,3,4};
            }else if (us==3){
                fixer=new int[]{1,0,4,3};
            }else if (us==4){
                fixer=new int[]{1,3,0,4};
            }
        }
        else if (dress.Typ==5){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{1,3,4,0};
            }else if (us==2){
                fixer=new int[]{1,4,3,0};
            }else if (us==3){
                fixer=new int[]{1,3,0,4};
            }else if (us==4){
                fixer=new int[]{1,4,0,3};
            }
        }
        else if (dress.Typ==6){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{1,3,5,6};
            }else if (us==2){
                fixer=new int[]{3,1,5,6};
            }else if (us==3){
                fixer=new int[]{3,0,6,5};
            }else if (us==4){
                fixer=new int[]{0,3,6,5};
            }
        }
        else if (dress.Typ==7){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{1,0,4,2};
            }else if (us==2){
                fixer=new int[]{1,0,2,4};
            }else if (us==3){
                fixer=new int[]{1,3,0,2};
            }else if (us==4){
                fixer=new int[]{1,3,2,0};
            }
        }
        else if (dress.Typ==8){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{3,4,1,0};
            }else if (us==2){
                fixer=new int[]{3,4,1,2};
            }else if (us==3){
                fixer=new int[]{4,3,0,1};
            }else if (us==4){
                fixer=new int[]{4,3,0,2};
            }
        }
        else if (dress.Typ==9){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{3,0,4,1};
            }else if (us==2){
                fixer=new int[]{3,0,1,4};
            }else if (us==3){
                fixer=new int[]{0,3,1,4};
            }else if (us==4){
                fixer=new int[]{0,3,4,1};
            }
        }
        else if (dress.Typ==10){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{2,3,0,1};
            }else if (us==2){
                fixer=new int[]{2,1,3,0};
            }else if (us==3){
                fixer=new int[]{0,4,2,1};
            }else if (us==4){
                fixer=new int[]{4,0,2,1};
            }
        }
        else if (dress.Typ==11){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{0,3,1,2};
            }else if (us==2){
                fixer=new int[]{1,3,0,2};
            }else if (us==3){
                fixer=new int[]{0,1,3,2};
            }else if (us==4){
                fixer=new int[]{4,0,1,2};
            }
        }
        else if (dress.Typ==12){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{0,3,5,6};
            }else if (us==2){
                fixer=new int[]{0,1,6,5};
            }else if (us==3){
                fixer=new int[]{3,0,5,6};
            }else if (us==4){
                fixer=new int[]{1,3,6,5};
            }
        }
        else if (dress.Typ==13){
            int us=(int) Math.random()*4;
            if (us==0){
                fixer=new int[]{3,4,2,1};
            }else if (us==2){
                fixer=new int[]{3,4,1,2};
            }else if (us==3){
                fixer=new int[]{4,3,2,0};
            }else if (us==4){
                fixer=new int[]{4,3,0,2};
            }
        }

        // Applies Rak+1 attributes, taken from the front of fixer. The Rak branches below cover
        // 0..3, and the fixed orders hold four slots, so Rak must stay within 0..3. Each fixer
        // entry is distinct, so no attribute is rolled twice.
        for (int is=0 ;is<dress.Rak+1 ;is++){
            int ix=fixer[is];
            switch (ix){
                case 1:
                    dress.IsUnbeatableUp=true;
                    // The span grows with Rak. At Rak 0 the result is round(rand*5)+10, giving
                    // 0.10..0.15. At Rak 3 the span is 5+35=40, giving 0.10..0.50.
                    dress.UnbeatableUpRate=(Math.round(Math.random()*((5+dress.Rak*35/3f))+10))/100f;
                    float di1=dress.UnbeatableUpRate;
                    break;
                case 2:
                    dress.IsDamageback=true;
                    dress.Damageback=  1;
                    if (dress.Rak==0){
                        // A whole number of points, not a rate. It goes from 1..2 at Rak 0 up to
                        // 20..30 at Rak 3. Any Rak outside 0..3 keeps the preset 1.
                        dress.Damageback=(int) (Math.random()*2+1);
                    }else if (dress.Rak==1){
                        dress.Damageback=(int) (Math.random()*3+2);
                    }else if (dress.Rak==2){
                        dress.Damageback=(int) (Math.random()*6+10);
                    }else if (dress.Rak==3){
                        dress.Damageback=(int) (Math.random()*11+20);
                    }
                    int di2=dress.Damageback;
                    break;
                case 3:
                    dress.IsDefense=true;
                    if (dress.Rak==0){
                        // The int cast floors before the division. For example, rand*8+5 yields
                        // 5..12, so DefenseRate falls in 0.05..0.12.
                        dress.DefenseRate=(int)(Math.random()*8+5)/100f;
                    }else if (dress.Rak==1){
                        dress.DefenseRate=(int)(Math.random()*9+15)/100f;
                    }else if (dress.Rak==2){
                        dress.DefenseRate=(int)(Math.random()*14+25)/100f;
                    }else if (dress.Rak==3){
                        dress.DefenseRate=(int)(Math.random()*21+45)/100f;
                    }
                    float di3=dress.DefenseRate;
                    break;
                case 4:
                    dress.IsHitbackoff=true;
                    // At Rak 0 this gives 0.15..0.20. At Rak 3 the span is 5+70=75, giving
                    // 0.15..0.90.
                    dress.HitbackoffRate=(Math.round(Math.random()*((5+dress.Rak*70/3f))+15))/100f;
                    float di4=dress.HitbackoffRate;
                    break;
                case 5:
                    dress.IsCoinUp=true;
                    // At Rak 0 this gives 0.05..0.07. At Rak 3 the span is 2+13=15, giving
                    // 0.05..0.20.
                    dress.CoinUpRate=(Math.round(Math.random()*((2+dress.Rak*13/3f))+5))/100f;
                    break;
                case 6:
                    dress.IsGemUp=true;
                    // Uses the same scale as the coin rate, 0.05..0.07 at Rak 0 up to 0.05..0.20
                    // at Rak 3.
                    dress.GemUpRate=(Math.round(Math.random()*((2+dress.Rak*13/3f))+5))/100f;
                    break;
                case 0:
                    dress.IsBloodUp=true;
                    if (dress.Rak==0){
                        // The rate bands do not overlap across Rak: 0.10..0.20, 0.20..0.30,
                        // 0.40..0.50 and 0.60..0.80.
                        dress.BloodUpRate=(int) (Math.random()*11+10)/100f;
                    }else if (dress.Rak==1){
                        dress.BloodUpRate=(int) (Math.random()*11+20)/100f;
                    }else if (dress.Rak==2){
                        dress.BloodUpRate=(int) (Math.random()*11+40)/100f;
                    }else if (dress.Rak==3){
                        dress.BloodUpRate=(int) (Math.random()*21+60)/100f;
                    }
                    float df=dress.BloodUpRate;
                    break;
            }

        }


        // Price is computed from the rolled stats before decorateDressed runs on the item.
        dress.Price=Math.round(dressScore(dress));

        decorateDressed(dress,dress.Typ);

        return dress;
    }


    /**
     * Rolls a random jewelry piece with Rak+1 attributes. main selects the element type and
     * becomes the item's Typ.
     */
    public static Jewelrydata createRandomJewelry(int category, int Rak, int main){
        final Jewelrydata jewelry=new Jewelrydata();
        jewelry.ID="jewe_id_"+ UUID.randomUUID().toString();
        jewelry.category=category;
        jewelry.Rak=Rak;


        // Five attribute slots, with indices 0..4 matching the switch cases. Rak above 4 would run
        // past the end of this array.
        int[] fixer=shuffledIndices(5);

        for (int is=0 ;is<jewelry.Rak+1 ;is++){
            int ix=fixer[is];
            switch (ix){
                case 1:
                    jewelry.IsCri=true;
                    if (jewelry.Rak==0){
                        // At Rak 0, rand*5+2 gives 2..6, so CriRate falls in 0.02..0.06. The top
                        // band at Rak 3 is 0.20..0.25.
                        jewelry.CriRate=(int)(Math.random()*5+2)/100f;
                    }else if (jewelry.Rak==1){
                        jewelry.CriRate=(int)(Math.random()*5+5)/100f;
                    }else if (jewelry.Rak==2){
                        jewelry.CriRate=(int)(Math.random()*7+12)/100f;
                    }else if (jewelry.Rak==3){
                        jewelry.CriRate=(int)(Math.random()*6+20)/100f;
                    }
                    float inf1=jewelry.CriRate;
                    break;
                case 2:
                    jewelry.IsCriDamage=true;
                    if (jewelry.Rak==0){
                        jewelry.CriDamageRate=(int)(Math.random()*4+5)/100f;
                    }else if (jewelry.Rak==1){
                        jewelry.CriDamageRate=(int)(Math.random()*9+10)/100f;
                    }else if (jewelry.Rak==2){
                        jewelry.CriDamageRate=(int)(Math.random()*11+25)/100f;
                    }else if (jewelry.Rak==3){
                        jewelry.CriDamageRate=(int)(Math.random()*11+40)/100f;
                    }
                    float inf2=jewelry.CriDamageRate;
                    break;
                case 3:
                    jewelry.IsAtkSpeed=true;
                    if (jewelry.Rak==0){
                        jewelry.AtkSpeedRate=(int)(Math.random()*4+5)/100f;
                    }else if (jewelry.Rak==1){
                        jewelry.AtkSpeedRate=(int)(Math.random()*9+10)/100f;
                    }else if (jewelry.Rak==2){
                        jewelry.AtkSpeedRate=(int)(Math.random()*11+25)/100f;
                    }else if (jewelry.Rak==3){
                        jewelry.AtkSpeedRate=(int)(Math.random()*11+40)/100f;
                    }
                    float inf3=jewelry.AtkSpeedRate;
                    break;
                case 4:
                    jewelry.IsSuckBlood=true;
                    if (jewelry.Rak==0){
                        // At Rak 0 the flat SuckBlood amount is always 2. Higher ranks roll it:
                        // 5..8, then 10..15, then 18..25.
                        jewelry.SuckBloodRate=(int)(Math.random()*4+2)/100f;
                        jewelry.SuckBlood=2;
                    }else if (jewelry.Rak==1){
                        jewelry.SuckBloodRate=(int)(Math.random()*5+6)/100f;
                        jewelry.SuckBlood= (int) (Math.random()*4+5);
                    }else if (jewelry.Rak==2){
                        jewelry.SuckBloodRate=(int)(Math.random()*6+11)/100f;
                        jewelry.SuckBlood=(int) (Math.random()*6+10);
                    }else if (jewelry.Rak==3){
                        jewelry.SuckBloodRate=(int)(Math.random()*11+20)/100f;
                        jewelry.SuckBlood= (int) (Math.random()*8+18);
                    }
                    float inf4=jewelry.SuckBloodRate;
                    int inf5= jewelry.SuckBlood;
                    break;
                case 0:
                    jewelry.IsElemDamage=true;
                    // Picks an element of 2..4 at random, but main 1, 2 or 3 overrides it with 2,
                    // 3 or 4 respectively. Any other main keeps the random pick.
                    jewelry.ElemDamageType=  (int)(Math.random()*3+2);
                    if (main==1){
                        jewelry.ElemDamageType =2;
                    }else if (main==2){
                        jewelry.ElemDamageType =3;
                    }else if (main==3){
                        jewelry.ElemDamageType =4;
                    }
                    if (jewelry.Rak==0){
                        // The bands rise with Rak: 0.05..0.10, 0.15..0.25, 0.30..0.40 and
                        // 0.50..0.60.
                        jewelry.ElemDamageRate=(int)(Math.random()*6+5)/100f;
                    }else if (jewelry.Rak==1){
                        jewelry.ElemDamageRate=(int)(Math.random()*11+15)/100f;
                    }else if (jewelry.Rak==2){
                        jewelry.ElemDamageRate=(int)(Math.random()*11+30)/100f;
                    }else if (jewelry.Rak==3){
                        jewelry.ElemDamageRate=(int)(Math.random()*11+50)/100f;
                    }
                    float inf8=jewelry.ElemDamageRate;
                    break;
            }


        }
        jewelry.Price=Math.round(jewelryScore(jewelry));
        // Typ is assigned only after jewelryScore has run, so the price is computed while Typ
        // still holds its default.
        jewelry.Typ=main;

        // Text is set last so it reflects the final Typ and the rolled attributes.
        setJewelryText(jewelry,jewelry.Typ);

        return jewelry;
    }

}
