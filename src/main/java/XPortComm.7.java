import java.awt.Color;

/**
 * Each state machine below takes the current state, writes the next command into stringCmd and
 * jarCmd, and returns the next state. A returned 0 falls into the range-check branch on the next
 * call, so the sequence restarts at its first step.
 */
public class XPortComm {
  
  Main main;
  
  byte StringRequest = 0;
  byte VirtualStringRequest = 0;
  byte BatteryRequest = 0;
    
  Color ForegColor = new Color(102, 102, 153);
  Color MinorColor = Color.yellow;
  Color MajorColor = Color.red;
  

  short usPbtBatJarVirtualStringEntityID[][] = new short[7][41];       //  1 to 6,  1 to 40

  int RIMpbtEntityComStatusAlarm[] = new int[29];
  int RIMpbtEntityCompositeStatusAlarm[] = new int[29];

  int pbtRaUnitTemperatureAlarm[] = new int[29];
  int pbtRaUnitHumidityAlarm[] = new int[29];
  int pbtRaUnitAcVoltageAlarm[] = new int[29];

  int pbtUploadTarget = 3;
  short pbtUploadString = 1 , pbtUploadSensor = 1;

  byte ucPbtCellMetrixGroupBreakerRomNumber[] = new byte[7];    //  1 to 6 
  byte ucPbtCellMetrixGroupBreakerRomOutput[] = new byte[7];    //  1 to 6 
  
  
  /**
   * Static, so all instances share it. An upload walk continues from whatever value the previous
   * walk left, which is 0 after a walk that ran to the end.
   */
  static int Device = 0;
  
  /**
   * Every state machine overwrites these fields. Loops that step jarCmd depend on no other code
   * changing it between calls.
   */
  short stringCmd = 0;
  byte jarCmd = 0;
  
  /**
   * Only ROM numbers 8 to 16 are judged. A com status of 0 wins over every alarm. Major codes (2,
   * 5, or 6 for com/composite status) are tested before minor codes (3, 4, or 7), so a major alarm
   * on any sensor hides a minor one.
   */
  public Color ChooseRomButtonColor(int Rom) {
     
    Color colorChoice;
      
    if ( Rom >= 8 && Rom <= 16) {
      if (RIMpbtEntityComStatusAlarm[Rom] == 0)            
        colorChoice = ForegColor;
      else if (pbtRaUnitTemperatureAlarm[Rom] == 2
               || pbtRaUnitTemperatureAlarm[Rom] == 5)            
        colorChoice = MajorColor;
      else if( pbtRaUnitHumidityAlarm[Rom] == 2
               || pbtRaUnitHumidityAlarm[Rom] == 5)            
        colorChoice = MajorColor;
      else if( pbtRaUnitAcVoltageAlarm[Rom] == 2
               || pbtRaUnitAcVoltageAlarm[Rom] == 5)            
        colorChoice = MajorColor;
      else if (RIMpbtEntityComStatusAlarm[Rom] == 6)            
        colorChoice = MajorColor;
      else if (RIMpbtEntityCompositeStatusAlarm[Rom] == 6)            
        colorChoice = MajorColor;
      else if (pbtRaUnitTemperatureAlarm[Rom] == 3
               || pbtRaUnitTemperatureAlarm[Rom] == 4)
        colorChoice = MinorColor;
      else if( pbtRaUnitHumidityAlarm[Rom] == 3
               || pbtRaUnitHumidityAlarm[Rom] == 4)            
        colorChoice = MinorColor;
      else if( pbtRaUnitAcVoltageAlarm[Rom] == 3
               || pbtRaUnitAcVoltageAlarm[Rom] == 4)            
        colorChoice = MinorColor;
      else if (RIMpbtEntityComStatusAlarm[Rom] == 7)            
        colorChoice = MinorColor;
      else if (RIMpbtEntityCompositeStatusAlarm[Rom] == 7)            
        colorChoice = MinorColor;
      else
        colorChoice = Main.SampledButtonColor;
      
    } // end if good Rom number                           
      
    else {
      // An out-of-range ROM is drawn in the plain foreground colour and is also logged.
      colorChoice = ForegColor;
      System.out.println("ERROR-XPortComm,  ChooseRomButtonColor(), Rom " + Rom);
    }
        
    return colorChoice;
       
  }
 

  int SingleCellStateMachine(int state) {

    int next_state = 0;
    
    // Range Check
    if( state > 3 || state <= 0) {
      
     stringCmd = StringRequest;
     jarCmd = 0;
     next_state = 1;  

    }
    else if( state == 1) {

      stringCmd = StringRequest;
      jarCmd = BatteryRequest;
        
      next_state = 2;
    }
    else if( state == 2) {
      
      stringCmd = 0;
      jarCmd = 0; 
              
      // An entry of 0 in the table ends the sequence here. Otherwise state 3 sends the stored ID
      // as the string command. A StringRequest above 6 or a BatteryRequest above 40, or either one
      // negative, is outside the array and throws.
      if( usPbtBatJarVirtualStringEntityID[StringRequest][BatteryRequest] == 0) {

        next_state = 0;
      }
      else {

        next_state = 3;  
      }
    }
    else if( state == 3) { 

      stringCmd = usPbtBatJarVirtualStringEntityID[StringRequest][BatteryRequest];
      jarCmd = 0;
        
      next_state = 0;  
    }

    return next_state;   
  } // end Single state machine
  
  
  
  
  int CellMetrixStateMachine(int state) {
 
    int next_state = 0;
    
    // Range Check
    if(state > 7 || state <= 0) {
      stringCmd = 0;
      jarCmd = 0;
      
      next_state = 1;  
    }
    else 
    if( state == 1) {
      
      stringCmd = 0;
      jarCmd = 1;
      
      next_state = 2;
    }
    else
    if( state == 2) {
      
      stringCmd = (short) StringRequest;
      jarCmd = 0;

      next_state = 3; 
    }
    else
    if( state == 3) {

      // The short cast keeps the low 16 bits. For example, StringRequest 3 gives 49285, which is
      // stored as -16251.
      stringCmd = (short) (49280 + 2 + StringRequest); 
      jarCmd = 0;
      
      next_state = 4; 
    }
    else
      if( state == 4) {

        // For example, StringRequest 2 gives 36866, which is stored as -28670.
        stringCmd = (short) (36864 + StringRequest); 
        jarCmd = 1;
        next_state = 5; 
      }
    else
      if( state == 5) {

        stringCmd = (short) (36864 + StringRequest); 
        // Starts from the 1 set in state 4, so repeated calls in state 5 send jars 2 to 6. The
        // call that reaches 6 leaves state 5.
        jarCmd = (byte) (jarCmd + 1); 

        // after jar 5, go on to the breaker panel only if one is assigned
        if( jarCmd >= 6 && 
            ucPbtCellMetrixGroupBreakerRomNumber[StringRequest]  != 0) {
          next_state = 6; 
        }
        else {
          if( jarCmd >= 6 ) {
            next_state = 0; 
          }
          else {
            next_state = 5; 
          }
        }
      }

    else
        if( state == 6) {
          // Reached only when the group's breaker ROM number is nonzero.
          stringCmd = (short) (49272 + ucPbtCellMetrixGroupBreakerRomNumber[StringRequest]); 
          jarCmd = 0;  
        next_state = 7; 
      }
    else
      if( state == 7) {

        stringCmd = (short) (49272 + ucPbtCellMetrixGroupBreakerRomNumber[StringRequest]); 
        jarCmd = ucPbtCellMetrixGroupBreakerRomOutput[StringRequest];  
        
        next_state = 0; 
      }
    
    else {
      
      next_state = 0; 
    }

    return next_state;   
  } // end Cellmetrix state machine
 
   
  // Battery String Info 
   int StringInfoStateMachine(int state) {  // States 1 to 2

    // Range Check
    if( state > 2 || state <= 0) {
      
     // The parameter itself is reused as the return value.
     stringCmd = StringRequest;
     jarCmd = 0;
     state = 1;  

    }
    else if( state == 1) {

     stringCmd = 0;
     jarCmd = 0;
        
     state = 2;
    }
    else if( state == 2) {
      
      stringCmd = 0;
      jarCmd = 1;
      
      state = 0;  
    }

    return state;   
  }



  
    int CombinedStringInfoStateMachine(int state) {  // Always state 1

    // Range Check (Always Reset)
    if( state > 0 || state <= 0) {
     // The condition holds for every int, so each call sends the virtual string with jar -1 and
     // returns 1.
     stringCmd = VirtualStringRequest;
     jarCmd = (byte) -1;
     state = 1;  
    }

    return state;   
  }
  
  
  
  int SplitStringInfoStateMachine(int state) {  // Always state 1

    // Range Check (Always Reset)
    if( state > 0 || state <= 0) {
     // The condition holds for every int, so each call sends the virtual string with jar -1 and
     // returns 1.
     stringCmd = VirtualStringRequest;
     jarCmd = (byte) -1;
     state = 1;  
    }
    return state;   
  }
  
  
  
  int SiteSetupStateMachine(int state) {

    int next_state = 0;
    
    // Range Check
    if(state > 2 || state <= 0) {
      
     stringCmd = 0;
     jarCmd = 0;
     next_state = 1;  

    }
    else 
    if( state == 1) {
     stringCmd = 0;
     jarCmd = 1;  
      
     next_state = 2;
    }
    else 
    if( state == 2) {
     // As an unsigned 16-bit value this is 36865, the same base as 36864 + 1.
     stringCmd = -28671;
     jarCmd = 1;  
      
     next_state = 0; 

    }
    else {
      next_state = 0; 
    }

    return next_state;   
  } // end site setup state machine
  
  
  int IpSetupStateMachine(int state) {

    int next_state = 0;
    
    // Range Check
    if(state > 2 || state <= 0) {
      
     stringCmd = 0;
     jarCmd = 0;
     next_state = 1;  

    }
    else 
    if( state == 1) {
     stringCmd = 0;
     jarCmd = 1;  
      
     next_state = 0;
    }
    else {
      next_state = 0; 
    }

    return next_state;   
  } // end IP setup state machine
  
  
  
  
  

  /**
   * There is no upper range check. A state above 5 returns 0 without touching either command.
   */
  int SingleSplitStringStateMachine(int state ) {

    int next_state = 0;
    
    // Range Check
    
    if(state <= 0) {
      
      stringCmd = 0;
      jarCmd = 0;
        
      next_state = 1;    
    }
    else if( state == 1) {

     stringCmd = VirtualStringRequest;
     jarCmd = 0;
   
      next_state = 2;    
      
    }    
    else if( state == 2) {
    
      stringCmd = StringRequest;
      jarCmd  = 0;
  
        next_state = 3;  
    }
    else if( state == 3) {
      
      stringCmd = (short) (49280 + 2 + StringRequest); 
      jarCmd = 0;
    
      next_state = 4;     
    }
    // Jars, from the starting jar to the last jar
    else if( state == 4) {

     stringCmd = StringRequest; 
     // The first jar is sent as StartingJar. Each later call in state 5 adds one, while stringCmd
     // keeps the value set here.
     jarCmd = (byte) Main.StartingJar; 

      next_state = 5;  
    }
    else if( state == 5) {  
      jarCmd = (byte) (jarCmd + 1);
  
      // The loop ends once jarCmd passes LastJar. A LastJar of 127 or more never ends it, because
      // the byte wraps to -128.
      if( jarCmd > (byte) Main.LastJar) {
        next_state = 0;  
      }
      else {
        next_state = 5;  
      }
    }
    else {
      next_state = 0;  
    }

    return next_state;   
  } // end Single Split String State Machine
      
  
    
  
  int BirthCertStateMachine(int state ) {

    int next_state = 0;
    
    // Range Check
    if(state > 3 || state <= 0) {
      
      stringCmd = 0;
      jarCmd = 0;
        
      next_state = 1;    
    }
    else if( state == 1) {

      
     stringCmd = 0;
     jarCmd = 1;
   
      next_state = 2;    
      
    }    
    else if( state == 2) {
    
      // For example, main.String 2 gives 28930 here and 29186 in state 3.
      stringCmd = (short) (28928 + main.String);
      jarCmd = (byte) Main.Battery;
  
        next_state = 3;  
    }
    else if( state == 3) {
      
      stringCmd = (short) (29184 + main.String); 
      jarCmd = (byte) Main.Battery;
    
      next_state = 0;     
    }
    else {
      next_state = 0;  
    }

    return next_state;   
  } // end BirthCert State Machine



  
  // Add String
   int AddStringStateMachine(int state) {  // States 1 to 3

     int next_state = 0; 
     
    // Range Check
    if(state > 3 || state <= 0) {
      
        stringCmd = 0;
        jarCmd = 0;
        
        next_state = 1;
    }
    else if( state == 1) {

     stringCmd = 0;
     jarCmd = 1;
   
      next_state = 2;    
      
    }    
    else if( state == 2) {     
    
      stringCmd = main.String;
      jarCmd = (byte) 0;
      next_state = 3;    
    }
    else if( state == 3) {

      stringCmd = main.String;
      jarCmd = (byte) main.JarToBeAdded;
    
      next_state = 0;  
    }
 
    
    // end of range check
    else {
      
      next_state = 0;  
    }

    return next_state;   
  } // end Add String State Machine
  

  

   int UploadStateMachine(int state) {  // States 1 to 3

    int next_state = 0;
    
    // Range Check
    if(state > 3 || state <= 0) {
      
      stringCmd = 0;
      jarCmd = 0;
      next_state = 1;
    }
    else if( state == 1) {
      
      stringCmd = 0;
      jarCmd = 1;
   
      next_state = 2;    
      
    }
    else if( state == 2) {

      stringCmd = 0;
      jarCmd = 0;

      // target 5 walks through the devices until NextDevice returns 0
      if( pbtUploadTarget == 5) {
        // stringCmd and jarCmd are cleared first, so a finished walk leaves both at 0.
        Device = NextDevice(Device);
        if( Device == 0 )
          next_state = 0;
        else {
          // Stays in state 2, so each call sends the next device.
          stringCmd = (short) (49152 + Device);
          next_state = 2;
        }
      }
      else {
        
        stringCmd = pbtUploadString;
        jarCmd = (byte) pbtUploadSensor;
        
        next_state = 3;    
      }
    }
    else if( state == 3) {

      stringCmd = pbtUploadString;
      jarCmd = 0;
  
      next_state = 0;  
    }
 
    else {
      
      next_state = 0;  
    }

    return next_state;   
  } // end Upload String State Machine
  
  
   int RemoteAgentMainStateMachine(int state) {  // States 1 to 17

    int next_state = 0;
    
    // Range Check
    if(state > 17 || state <= 0) {
      
      stringCmd = 0;
      jarCmd = 0;
      
      next_state = 1;
    }
    else if( state == 1) {
      
      stringCmd = 0;
      jarCmd = 1;
   
      next_state = 2;    
      
    }    
    else 
    if( state >= 2 && state <= 9) {

      // States 2 to 9 send 49263 to 49270.
      stringCmd = (short) (49262 + (state-1));
      jarCmd = 0;  
      next_state = state + 1;  
    }  
    else 
     if( state >= 10 && state <= 17) {
      
      // States 10 to 17 send 49273 to 49280, which is 49272 plus 1 to 8.
      stringCmd = (short) (49272 + (state-9));
      jarCmd = 0;
      
      if( state == 17) {  
        next_state = 0;    
      }
      else {   
        next_state = state + 1;    
      }
    }
    
    // end of range check
    else {
      
      next_state = 0;  
    }

    return next_state;   
  } // end Remote Agent Main State Machine
  
  
  // In state 2, with no port given, the jar number is stepped on each call
  // until all ports of the requested device are done.
  int RemoteAgentStateMachine(int state, int RequestedStringType, byte RequestRomNumber ) {  // States 1 to 2

    int d=0;
    // Starts as the incoming state, so a state-2 call that does not set it repeats state 2.
    int next_state = state;
    
    // Range Check
    if(state > 2 || state <= 0) {
      
      stringCmd = 0;
      jarCmd = 1; 
      next_state = 1;  
    }
    else if( state == 1) {
      stringCmd = 0;
      jarCmd = 0;  
      
      next_state = 2;  
    }
    else if(state == 2) {
      
      if( RequestedStringType == 0 ) {
        
        next_state = 0;
      }
        
      else
        if( RequestedStringType >= 111 && RequestedStringType <= 118) {
          if( RequestRomNumber == 0 ) {
            stringCmd = (short) (49152 + RequestedStringType);
            // Counts on the 0 that state 1 left in jarCmd. Types 111 to 118 send ports 1 to 6. The
            // call that reaches 7 clears jarCmd and ends.
            jarCmd = (byte) (jarCmd + 1);

            if (jarCmd >= 7) {
              jarCmd = 0;  
              next_state = 0;
            }
          }
          else {
            stringCmd = (short) (49152 + RequestedStringType);
            jarCmd = RequestRomNumber;
            next_state = 0;
          }
        }
      else
      if( RequestedStringType >= 121 && RequestedStringType <= 128) {
        if( RequestRomNumber == 0 ) {

          stringCmd = (short) (49152 + RequestedStringType);
          jarCmd = (byte) (jarCmd + 1);

          // Types 121 to 128 send ports 1 to 4 in the same way.
          if (jarCmd >= 5) {
            jarCmd = 0;  
            next_state = 0;
          }                  
        }
        else {
          stringCmd = (short) (49152 + RequestedStringType);
          jarCmd = RequestRomNumber;
          next_state = 0;
        } 
      }
      
          
      else
        if( RequestedStringType >= 131 && RequestedStringType <= 136) {
          stringCmd = (short) (49152 + RequestedStringType);
          jarCmd = (byte) 0;  
          next_state = 0;
        }
        
      else if( RequestedStringType >= 141 && RequestedStringType <= 146) {
          stringCmd = (short) (49152 + RequestedStringType);
          jarCmd = (byte) 0;
          next_state = 0;
      }

      else {
          // d is local and starts at 0, so every call here sends 49153 with jar 0 and stays in
          // state 2.
          d++;
        if( d == 119 ) d = 121;
        else if( d == 129 ) d = 131;
        else if( d == 137 ) d = 111;

        stringCmd = (short) (49152 + d);
        jarCmd = 0;

      }
    }

    return next_state;   
  } // end Remote Agent State Machine
  
  

} // end xport comm def
