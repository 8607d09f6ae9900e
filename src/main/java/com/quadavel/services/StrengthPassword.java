package com.quadavel.services;

import android.util.Log;

/**
 * Scores one password on a 0 to 5 scale. The counters and bonuses are instance fields that
 * analyzeString and calcComplexity fill in, and returnResult reads them afterwards.
 */
public class StrengthPassword {
    public static String TAG ="StrengthPassword";

    //Define password strength requirements.
    int minPasswordLength=6; //Minimum number of password characters.
    int baseScore=0;         //Starting score for ever password.

    //Additional variable declarations.
    int score=0;        //Score counter.
    int numExcess =0;   //The additional characters over the minimum password length.
    int numUpper =0;    //Upper case letters.
    int numNumbers =0;  //Numbers 0 - 9.
    int numSymbols =0;   //Special characters such as !,@,#,$,%,^,&,*,?,_,~

    //Define advanced requirements for password character use. (Higher score)
    int bonusExcess =3;
    int bonusUpper =4;
    int bonusNumbers =5;
    int bonusSymbols =5;
    int bonusCombo =0;        // Bonus for mixing character sets
    int bonusFloatLower =0;   // Penalty for lower case letters only
    int bonusFloatNumber =0;  // Penalty for numbers only such as 112345

    /**
     * Returns 0 for passwords shorter than minPasswordLength, because returnResult checks the
     * length again and ignores the score.
     */
    public  int checkPasswordStrength(String pass) {
        Log.d(TAG, "Calling checkPasswordStrength");

        //If password length is valid i.e. >= 6 then add 50 points.
        if (pass.length() >= minPasswordLength) {
            //Password >= 6 characters.
            baseScore = 50;
            //Kickoff the password analysis.
            analyzeString(pass);
            //Calculate score multiplications and point assignments.
            calcComplexity();
        } else {
            //Less than 6 characters, leave the score at 0.
            baseScore = 0;
        }
        //Return the strength level for the score.
        return returnResult(pass);
    }
    /**
     * Counts the character classes and sets the combo bonus and the single-class penalties.
     * calcComplexity reads these fields afterwards.
     */
    public  void analyzeString(String pass) {
        // Each array element holds one character, so the regexes below each test a single
        // character.
        String[] passCharacters = pass.split("");
        //Iterate each character of the submitted password.
        for (int i=0; i < pass.length(); i++) {
            //Detect upper case letter.
            if (passCharacters[i].matches("[A-Z]")) {
                numUpper += 1;
            }
            //Detect numbers.
            if (passCharacters[i].matches("[0-9]") ) {
                numNumbers += 1;
            }
            //Detect special characters.
            if (passCharacters[i].matches("(.*[!,@,#,$,%,^,&,*,?,_,~])")) {
                numSymbols += 1;
            }
        }
        //Determine how many characters are above the minimum password length.
        numExcess = passCharacters.length - minPasswordLength;

        //Create a combination amount.
        if ((numUpper != 0 && numNumbers != 0 && numSymbols != 0)){
            //Password has mixture of upper case, numbers and symbols.
            bonusCombo = 25;
        }
        //Create a combination amount
        else if ((numUpper != 0 && numNumbers != 0) || (numUpper != 0 && numSymbols != 0) || (numNumbers != 0 && numSymbols != 0)) {
            //Password has combination of two different character sets.
            bonusCombo = 15;
        }
        //Determine if text only and deduct points.
        if (pass.matches("^[a-z]+$")) {
            bonusFloatLower = -15;
        }
        //Determine if numbers only and deduct points.
        if (pass.matches("^[0-9]+$")) {
            bonusFloatNumber = -35;
        }

    }
    /**
     * Example: baseScore 50, 2 excess characters, 1 upper case letter, 2 digits, no symbols and a
     * combo of 15 give 50+6+4+10+0+15 = 85.
     */
    public  void calcComplexity() {
        //The following will increase the score by a postive bonus influenced by the user's normal password mixture.
        score = baseScore + (numExcess * bonusExcess) + (numUpper * bonusUpper) + (numNumbers * bonusNumbers) + (numSymbols * bonusSymbols) + bonusCombo + bonusFloatLower + bonusFloatNumber;
    }

    /**
     * Maps the score to a level from 1 to 5. Level 0 is used only for passwords below the minimum
     * length.
     */
    public  int returnResult(String pass) {
        int strength= 0;
        //Map the end result score to a strength level.
        if (pass.length()< minPasswordLength){
            strength = 0;
        } else if (score<50){
            strength= 1;
        } else if (score>=50 && score <75){
            strength= 2;
        } else if (score>=75 && score<100){
            strength= 3;
        } else if (score>=100 && score<125){
            strength= 4;
        } else if (score>=125){
            strength= 5;
        }

        return strength;
    }
}
