/**
 * Per-jar data is held in parallel [string][jar] arrays sized 7 x 41, so 1-based string and jar
 * numbers are used as indices unchanged.
 */
public class XPortComm
{//public class

byte[] resp = new byte[responseLength + 10];

StringBuffer pbtBatBatteryName[][] = new StringBuffer[7][41];
int pbtBatBatteryVoltage[][] = new int[7][41];
int pbtBatBatteryVoltageHiRes[][] = new int[7][41];
byte pbtBatBatteryVoltageAlarm[][] = new byte[7][41];
int pbtBatBatteryTemperature[][] = new int[7][41];
byte pbtBatBatteryTemperatureAlarm[][] = new byte[7][41];
int pbtBatJarCellAdmittance[][] = new int[7][41];
int pbtBatBatteryCellInitialAdmittance[][] = new int[7][41];
int pbtBatBatteryCellConductanceChange[][] = new int[7][41];
byte pbtBatBatteryCellConductanceChangeAlarm[][] = new byte[7][41];
long pbtBatBatterySensorAddress[][] = new long[7][41];
int pbtBatBatterySensorHardwareVersion[][] = new int[7][41];
int pbtBatBatterySensorVersion[][] = new int[7][41];
StringBuffer pbtBatJarAdmittanceTime[][] = new StringBuffer[7][41];
StringBuffer pbtBatBatteryInitialAdmittanceTime[][] = new StringBuffer[7][41];
StringBuffer pbtBatBatteryTemperatureTime[][] = new StringBuffer[7][41];
int pbtBatBatterySensorStatus[][] = new int[7][41];
int pbtBatBatterySensorControl[][] = new int[7][41];
int pbtBatBatterySensorLedControl[][] = new int[7][41];
int pbtBatBatteryMeasuredConductance[][] = new int[7][41];
int pbtBatBatterySpuriousResistance[][] = new int[7][41];
int pbtBatBatteryCalibrationFlags[][] = new int[7][41];
int pbtBatBatteryElectrolyteLevel[][] = new int[7][41];
byte pbtBatJarType[][] = new byte[7][41];
byte pbtBatBatteryElectrolyteLevelAlarm[][] = new byte[7][41];
int pbtBatBatteryMeasurementDelayed[][] = new int[7][41];
int dischargeSeconds[][] = new int[7][41];
int dischargeSecondsPerHour[][] = new int[7][41];
short usPbtBatJarVirtualStringEntityID[][] = new short[7][41];
byte pbtBatBatteryEqualizationStatus[][] = new byte[7][41];

int pbtBatBatteryErrors[][] = new int[7][41];
int pbtBatBatteryPolls[][] = new int[7][41];
int pbtAdmittanceErrorCode[][] = new int[7][41];
byte pbtBatJarEqualizationCurrent[][] = new byte[7][41];

byte ucPbtBatJarTemperatureMeasurementStatus[][] = new byte[7][41];
byte ucPbtBatJarElectrolyteCalibrationControl[][] = new byte[7][41];
byte ucPbtBatJarWirelessAdmitMeasurementControl[][] = new byte[7][41];
byte ucPbtBatJarWirelessAdmitMeasurementStatus[][] = new byte[7][41];
int ucPbtBatJarTimeSinceTempMeasurement[][] = new int[7][41]; //time since last temperature measurement was done
int usPbtBatJarPhysicalStringNumber[][] = new int[7][41];
int usPbtBatJarPhysicalJarNumber[][] = new int[7][41];
short sPbtBatJarRippleVoltage[][] = new short[7][41];
byte ucPbtBatJarAdmittanceRetries[][] = new byte[7][41];
long lPbtBatJarSensorBirthAddress[][] = new long[7][41];
StringBuffer cPbtBatJarSensorBirthModel[][] = new StringBuffer[7][41];
short sPbtBatJarSensorHWversion[][] = new short[7][41];
short sPbtBatJarSensorFWversion[][] = new short[7][41];
long lPbtBatJarBirthday[][] = new long[7][41];
StringBuffer cPbtBatJarBirthLocation[][] = new StringBuffer[7][41];
StringBuffer cPbtBatJarOperatorName[][] = new StringBuffer[7][41];
long lPbtBatJarDeviceMAC[][] = new long[7][41];
StringBuffer cPbtBatJarDeviceVersion[][] = new StringBuffer[7][41];
StringBuffer cPbtBatJarSerialNumber[][] = new StringBuffer[7][41];
StringBuffer cPbtBatJarModelNumber[][] = new StringBuffer[7][41];
short sPbtBatJarBirthAdmittance[][] = new short[7][41];
short sPbtBatJarBirthVoltage[][] = new short[7][41];
short sPbtBatJarBirthTemperature[][] = new short[7][41];
StringBuffer cPbtBatJarBirthInfo[][] = new StringBuffer[7][41];
StringBuffer cPbtBatJarBirthNotes[][] = new StringBuffer[7][41];
long lPbtBatJarFirstControllerComDate[][] = new long[7][41];
long lPbtBatJarLastControllerComDate[][] = new long[7][41];


private void GetJarData(short respString, short respBattery) {

	// Every field below is at a fixed byte position after the header. The highest read is resp[50
	// + 433] = resp[483], so resp must hold at least 484 bytes or an
	// ArrayIndexOutOfBoundsException is thrown part way through, leaving the jar only partly
	// updated.
	int offset = 50; //response data begins after a 50 byte header
	// Strings 1..6 and jars 1..40 index the [7][41] arrays directly. Any other number returns
	// without writing, so row 0 and column 0 are never filled here.
	if(respString > 6 || respBattery > 40) return;
	if(respString < 1 || respBattery < 1) return;
	pbtBatBatterySensorControl[respString][respBattery] = charsToInteger(offset + 2);
	pbtBatBatterySensorLedControl[respString][respBattery] = charsToInteger(offset + 4);
	// The name is copied into the StringBuffer already held in this slot, not into a new one.
	copyString(pbtBatBatteryName[respString][respBattery], offset + 8);
	pbtBatBatteryCellInitialAdmittance[respString][respBattery] =
			charsToInteger(offset + 44);
	copyCharacters(pbtBatBatteryInitialAdmittanceTime[respString][respBattery], offset + 48, 8);
	pbtBatBatteryMeasuredConductance[respString][respBattery] = charsToInteger(offset + 62);
	pbtBatBatterySpuriousResistance[respString][respBattery] = charsToInteger(offset + 64);
	pbtBatBatteryCalibrationFlags[respString][respBattery] = charsToUnsignedInteger(offset + 66);
	pbtBatBatterySensorHardwareVersion[respString][respBattery] = charsToInteger(offset + 68);
	ucPbtBatJarWirelessAdmitMeasurementControl[respString][respBattery] = resp[offset + 70];
	pbtBatBatterySensorAddress[respString][respBattery] = charsToLong(offset + 72);
	pbtBatJarCellAdmittance[respString][respBattery] = charsToUnsignedInteger(offset + 80);
	pbtAdmittanceErrorCode[respString][respBattery] = charsToUnsignedInteger(offset + 82);
	// The 8 characters end at 50 + 84 + 8 = 142, which is also the next field read (sensor status
	// at 50 + 140 is two bytes earlier).
	copyCharacters(pbtBatJarAdmittanceTime[respString][respBattery], offset + 84, 8);
	pbtBatBatterySensorStatus[respString][respBattery] = charsToInteger(offset + 140);
	pbtBatBatteryVoltage[respString][respBattery] = charsToInteger(offset + 142);
	pbtBatBatteryTemperature[respString][respBattery] = charsToInteger(offset + 144);
	pbtBatBatteryCellConductanceChange[respString][respBattery] = charsToInteger(offset + 146);
	pbtBatBatterySensorVersion[respString][respBattery] = charsToInteger(offset + 148);
	pbtBatBatteryElectrolyteLevel[respString][respBattery] = charsToInteger(offset + 156);
	pbtBatJarType[respString][respBattery] = resp[offset + 158];
	pbtBatBatteryErrors[respString][respBattery] = charsToUnsignedInteger(offset + 160);
	pbtBatBatteryMeasurementDelayed[respString][respBattery] = charsToInteger(offset + 162);
	pbtBatBatteryVoltageHiRes[respString][respBattery] = charsToInteger(offset + 164);
	pbtBatBatteryPolls[respString][respBattery] = charsToUnsignedInteger(offset + 166);
	sPbtBatJarRippleVoltage[respString][respBattery] = CharsToShort(offset + 168);
	ucPbtBatJarAdmittanceRetries[respString][respBattery] = resp[offset + 170];
	pbtBatBatteryEqualizationStatus[respString][respBattery] = resp[offset + 180];
	pbtBatJarEqualizationCurrent[respString][respBattery] = resp[offset + 181];
	ucPbtBatJarTemperatureMeasurementStatus[respString][respBattery] = resp[offset + 182];
	ucPbtBatJarElectrolyteCalibrationControl[respString][respBattery] = resp[offset + 183];
	ucPbtBatJarWirelessAdmitMeasurementStatus[respString][respBattery] = resp[offset + 188];
	ucPbtBatJarTimeSinceTempMeasurement[respString][respBattery] = charsToInteger(offset + 190);
	dischargeSecondsPerHour[respString][respBattery] = charsToInteger(offset + 192);
	// This prints once for every jar parsed.
	System.out.println("DEBUG - XPortComm.GetPsData() jar " + respBattery +
			" dischargeSecondsPerHour " + dischargeSecondsPerHour[respString][respBattery]);
	dischargeSeconds[respString][respBattery] = charsToInteger(offset + 194);
	usPbtBatJarPhysicalStringNumber[respString][respBattery] = charsToInteger(offset + 196);
	usPbtBatJarPhysicalJarNumber[respString][respBattery] = charsToInteger(offset + 198);
	usPbtBatJarVirtualStringEntityID[respString][respBattery] = CharsToShort(offset + 200);
	copyCharacters(pbtBatBatteryTemperatureTime[respString][respBattery], offset + 208, 8);
	pbtBatBatteryVoltageAlarm[respString][respBattery] = resp[offset + 430];
	pbtBatBatteryTemperatureAlarm[respString][respBattery] = resp[offset + 431];
	pbtBatBatteryCellConductanceChangeAlarm[respString][respBattery] = resp[offset + 432];
	pbtBatBatteryElectrolyteLevelAlarm[respString][respBattery] = resp[offset + 433];

}

private void GetBirthCertData(short respString, short respJar, int part)
{
	int offset = 50; //response data begins after a 50 byte header

	// The same 1..6 and 1..40 bounds as the jar data apply here, so index 0 is never written.
	if(respString > 6 || respJar > 40) return;
	if(respString < 1 || respJar < 1) return;
	// Only parts 1 and 2 store anything. Any other part number returns with no change.
	if(part == 1)
	{
		sPbtBatJarSensorHWversion[respString][respJar] = CharsToShort(offset + 4);
		sPbtBatJarSensorFWversion[respString][respJar] = CharsToShort(offset + 6);
		lPbtBatJarSensorBirthAddress[respString][respJar] = EightCharsToJavaLong(offset + 8); //actually java long value
		copyString(cPbtBatJarSensorBirthModel[respString][respJar], offset + 16);
		// The stored time is 1000 times the raw value, so a raw 60 becomes 60000. The same scaling
		// applies to every EightCharsToJavaLong result in this method.
		lPbtBatJarBirthday[respString][respJar] = EightCharsToJavaLong(offset + 48) * 1000; //actually java long value
		copyString(cPbtBatJarBirthLocation[respString][respJar] , offset + 56);
		copyString(cPbtBatJarOperatorName[respString][respJar], offset + 88);
		lPbtBatJarDeviceMAC[respString][respJar] = EightCharsToJavaLong(offset + 120); //actually java long value
		copyString(cPbtBatJarDeviceVersion[respString][respJar], offset + 128);
		copyString(cPbtBatJarSerialNumber[respString][respJar], offset + 144);
		copyString(cPbtBatJarModelNumber[respString][respJar], offset + 176);
		sPbtBatJarBirthAdmittance[respString][respJar] = CharsToShort(offset + 208);
		sPbtBatJarBirthVoltage[respString][respJar] = CharsToShort(offset + 210);
		sPbtBatJarBirthTemperature[respString][respJar] = CharsToShort(offset + 212);
		copyString(cPbtBatJarBirthInfo[respString][respJar], offset + 216);
		copyString(cPbtBatJarBirthNotes[respString][respJar], offset + 248);
		lPbtBatJarFirstControllerComDate[respString][respJar] =
				EightCharsToJavaLong(offset + 288) * 1000; //actually java long value
		lPbtBatJarLastControllerComDate[respString][respJar] =
				EightCharsToJavaLong(offset + 296) * 1000; //actually java long value
		lPbtBatJarLastControllerComDate[respString][respJar] =
				EightCharsToJavaLong(offset + 304) * 1000; //actually java long value
		lPbtBatJarAdmittanceInterval[respString][respJar] = EightCharsToJavaLong(offset + 320) * 1000; //actually java long value
		lPbtBatJarVoltageInterval[respString][respJar] = EightCharsToJavaLong(offset + 328) * 1000; //actually java long value
		sPbtBatJarLowVoltageThreshold[respString][respJar] = CharsToShort(offset + 336);
		sPbtBatJarVoltageHystersis[respString][respJar] = CharsToShort(offset + 338);
		sPbtBatJarTemperatureHystersis[respString][respJar] = CharsToShort(offset + 340);
		sPbtBatJarAdmittanceHystersis[respString][respJar] = CharsToShort(offset + 342);
		copyString(cPbtBatJarRepairInfo[respString][respJar], offset + 344);
	} else if(part == 2)
	{
		// Part 2 keeps the same field numbering as part 1 but is shifted so that field 380 lands
		// on byte 54 (380 - 326 = 54, just past the 50 byte header). The last field read, 544,
		// lands on byte 218.
		offset = -326;
		sPbtBatJarMaxVoltage[respString][respJar] = CharsToShort(offset + 380);
		sPbtBatJarMinVoltage[respString][respJar] = CharsToShort(offset + 382);
		lPbtBatJarMaxVoltageTime[respString][respJar] = EightCharsToJavaLong(offset + 384)  * 1000; //actually java long value
		lPbtBatJarMinVoltageTime[respString][respJar] = EightCharsToJavaLong(offset + 392) * 1000; //actually java long value
		lPbtBatJarMaxVoltageDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 400) * 1000; //actually java long value
		lPbtBatJarMinVoltageDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 408) * 1000; //actually java long value

		// These reads are not in offset order: 448 and 450 come after the time fields at 416..440.
		// Each position is absolute, so reordering the lines changes nothing.
		sPbtBatJarMaxTemperature[respString][respJar] = CharsToShort(offset + 448);
		sPbtBatJarMinTemperature[respString][respJar] = CharsToShort(offset + 450);
		lPbtBatJarMaxTemperatureTime[respString][respJar] = EightCharsToJavaLong(offset + 416) * 1000; //actually java long value
		lPbtBatJarMinTemperatureTime[respString][respJar] = EightCharsToJavaLong(offset + 424) * 1000; //actually java long value
		lPbtBatJarMaxTemperatureDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 432) * 1000; //actually java long value
		lPbtBatJarMinTemperatureDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 440) * 1000; //actually java long value
		sPbtBatJarMinAdmittance[respString][respJar] = CharsToShort(offset + 452);
		lPbtBatJarMinAdmittanceTime[respString][respJar] = EightCharsToJavaLong(offset + 456) * 1000; //actually java long value
		lPbtBatJarMinAdmittanceDuration[respString][respJar] =
				EightCharsToJavaLong(offset + 464) * 1000; //actually java long value
		lPbtBatJarLoggingDataResetTime[respString][respJar] =
				EightCharsToJavaLong(offset + 536) * 1000; //actually java long value

		lPbtBatJarLastLowVoltageEventTime[respString][respJar] =
				EightCharsToJavaLong(offset + 472) * 1000; //actually java long value
		lPbtBatJarTimeBelowLowVoltageThreshold[respString][respJar] =
				EightCharsToJavaLong(offset + 480) * 1000; //actually java long value
		uiPbtBatJarRepowerCycles[respString][respJar] = charsToInt32(offset + 492);
		lPbtBatJarLastRepoweredTime[respString][respJar] =
				EightCharsToJavaLong(offset + 496) * 1000; //actually java long value

		lPbtBatJarBirthCertReadFromSensor[respString][respJar] =
				EightCharsToJavaLong(offset + 544) * 1000; //actually java long value
	}
}

private void GetCellMetrixData(short respGroup, short respTemp) {
	int offset = 50; //response data begins after a 50 byte header
	// The group is 0-based and bounded by the array length, unlike the 1-based string and jar
	// numbers.
	if(respGroup < 0 || respGroup >= ucPbtCellMetrixGroupAmbientRimNumber.length) return;
	ucPbtCellMetrixGroupAmbientRimNumber[respGroup] =   resp[offset +   2];
	ucPbtCellMetrixGroupAmbientRimInput[respGroup] =    resp[offset +   3];
	sPbtCellMetrixGroupCriticalEventTemperature[respGroup] =
															CharsToShort(offset +   4);
	sPbtCellMetrixGroupCriticalEventCurrent[respGroup] =
															CharsToShort(offset +   6);
	// Fields read with charsToIntegerLH step by 4 bytes (8, then 12), while the CharsToShort
	// fields step by 2.
	uiPbtCellMetrixGroupThermalRunawayTime[respGroup] =     charsToIntegerLH(offset +   8);
	sPbtCellMetrixGroupThermalRunawayTemperature[respGroup] =
															CharsToShort(offset +  12);
	sPbtCellMetrixGroupThermalRunawayCurrent[respGroup] =
															CharsToShort(offset +  14);
	uiPbtCellMetrixGroupBatteryAgingTime[respGroup] =
															charsToIntegerLH(offset +  16);
	sPbtCellMetrixGroupBatteryAgingTemperature[respGroup] =
															CharsToShort(offset +  20);
	sPbtCellMetrixGroupBatteryAgingCurrent[respGroup] =
															CharsToShort(offset +  22);
	sPbtCellMetrixGroupFloatBaselineCurrent[respGroup] =
															CharsToShort(offset +  24);
	// The 8 characters copied here end at byte 50 + 26 + 8 = 84. The next read is at 50 + 52.
	copyCharacters(cPbtCellMetrixGroupFloatBaselineTime[respGroup],
															(offset +  26), 8);
	ucPbtCellMetrixGroupBreakerRomNumber[respGroup] =       resp[offset +  52];
	ucPbtCellMetrixGroupBreakerRomOutput[respGroup] =       resp[offset +  53];
	ucPbtCellMetrixGroupEnableBatterySensorDelta[respGroup]=resp[offset +  54];
	ucPbtCellMetrixGroupEnable[respGroup] =                 resp[offset +  55];
	ucPbtCellMetrixGroupPeriodicLoggingControl[respGroup] = resp[offset +  56];
	sPbtCellMetrixGroupAmbientTemperature[respGroup] =	
															CharsToShort(offset +  100);
	usPbtCellMetrixGroupAmbientSensorStatus[respGroup] =	
															CharsToShort(offset +  102);
	uiPbtCellMetrixGroupDischargeEndTime[respGroup] =
															charsToIntegerLH(offset +  104);
	usPbtCellMetrixGroupTimeSinceDischarge[respGroup] =
															CharsToShort(offset +  108);
	usPbtCellMetrixGroupCriticalEventStatus[respGroup] =
															CharsToShort(offset +  110);
	usPbtCellMetrixGroupThermalRunawayStatus[respGroup] =
															CharsToShort(offset +  112);
	usPbtCellMetrixGroupBatteryAgingStatus[respGroup] =
															CharsToShort(offset +  114);
	usPbtCellMetrixGroupRimComStatus[respGroup] =
															CharsToShort(offset +  116);
	sPbtCellMetrixGroupMaximumDeltaTemp[respGroup] =
															CharsToShort(offset +  122);
	usPbtCellMetrixGroupSummarySensorStatus[respGroup] =
															CharsToShort(offset +  124);
	usPbtCellMetrixGroupCurrentSensorStatus[respGroup] =
															CharsToShort(offset +  126);
	usPbtCellMetrixGroupStatus[respGroup] =
															CharsToShort(offset +  128);
	usPbtCellMetrixGroupRomComStatus[respGroup] =
															CharsToShort(offset +  136);
	sPbtCellMetrixMaximumBatterySensorDelta[respGroup] =
															CharsToShort(offset +  140);
	usPbtCellMetrixGroupRimComAlarmStatus[respGroup] =
															CharsToShort(offset +  142);
	ulPbtCellMetrixGroupBatteryAgingStartTime[respGroup] =
															charsToLong(offset +  152);
	usPbtCellMetrixGroupRomComAlarmStatus[respGroup] =
															CharsToShort(offset +  160);

	//zero means no battery or port is reported; keep the previous one
	if(resp[offset + 188] != 0) presentBattery = resp[offset + 188];
	if(resp[offset + 189] != 0) presentPort = resp[offset + 189];

	// ulTicks and the system status alarm are single values, not per-group ones. Each call
	// overwrites them, whichever group it parses.
	ulTicks = charsToLong(offset + 190);
	usPbtCellMetrixSystemStatusAlarm = resp[offset + 194];

	ucPbtCellMetrixGroupAmbientTemperatureAlarmStatus[respGroup] = resp[offset + 195];
	ucPbtCellMetrixGroupAmbientSensorAlarmStatus[respGroup] = resp[offset + 196];
	ucPbtCellMetrixGroupBatteryAgingAlarmStatus[respGroup] = resp[offset + 197];
	ucPbtCellMetrixGroupThermalRunawayAlarmStatus[respGroup] = resp[offset + 198];
	ucPbtCellMetrixGroupCriticalEventAlarmStatus[respGroup] = resp[offset + 199];

	// The temperature struct sits at a fixed position 250 in resp, not behind the 50 byte header.
	// Its last byte read is 250 + 149 = 399, just before the system block at 400.
	if(respTemp != 0) {
		offset = 250;  //offset to top of the temperature struct
	
	//the struct is only read when its initialized marker is present
	if(respTemp > 0 && respTemp < usPbtCellMetrixTemperatureInitialized[respGroup].length
			&& charsToIntegerLH(offset + 0) == 19108)
	{
		// This slot is written only when the marker test above passed, so it always holds 19108
		// after a write.
		usPbtCellMetrixTemperatureInitialized[respGroup][respTemp] = CharsToShort(offset + 0); //enum
		ucPbtCellMetrixTemperatureGroupNumber[respGroup][respTemp] = resp[offset + 2];
		ucPbtCellMetrixTemperatureNumber[respGroup][respTemp] = resp[offset + 3];
		copyString(cPbtCellMetrixTemperatureName[respGroup][respTemp], offset + 4); //name
		ucPbtCellMetrixTemperatureRimNumber[respGroup][respTemp] = resp[offset + 40];
		ucPbtCellMetrixTemperatureRimInput[respGroup][respTemp] = resp[offset + 41];
		sPbtCellMetrixTemperature[respGroup][respTemp] = CharsToShort(offset + 64);
		usPbtCellMetrixTemperatureSensorStatus[respGroup][respTemp] = CharsToShort(offset + 66);
		sPbtCellMetrixTemperatureDelta[respGroup][respTemp] = CharsToShort(offset + 68);
		usPbtCellMetrixTemperatureRimComStatus[respGroup][respTemp] = CharsToShort(offset + 70);
		usPbtCellMetrixTemperatureRimComAlarmStatus[respGroup][respTemp] = CharsToShort(offset + 78);
		ucPbtCellMetrixTemperatureAlarmStatus[respGroup][respTemp] = resp[offset + 147];
		ucPbtCellMetrixTemperatureSensorAlarmStatus[respGroup][respTemp] = resp[offset + 148];
		ucPbtCellMetrixTemperatureDeltaAlarmStatus[respGroup][respTemp] = resp[offset + 149];
	}
	} //respTemp != 0

	// The system block is read on every call, whether or not a temperature struct was parsed.
	offset = 400;
	usPbtCellMetrixSystemControl = CharsToShort(offset + 2);
	usPbtCellMetrixSystemStatus = CharsToShort(offset + 64);

}


}//public class
